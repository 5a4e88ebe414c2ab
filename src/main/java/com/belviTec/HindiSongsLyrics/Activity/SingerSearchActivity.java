/*
 * Searches songs by singer name. The user types a name or picks a past search in an autocomplete
 * box, and CheckAndGetData validates it. It then either starts a paged web request through
 * SearchServiceCallTask or, when offline, reads matching songs from the local MySQLiteHelper
 * database. Results return through OnProcessFinish and OnError, where identifier 1 means a fresh
 * first page and 2 means an appended page. Songs are parsed from JSON, saved locally and shown
 * through SearchSongListAdapter. The shared fields offset and isLoading tie the scroll listener to
 * these requests, and parse failures and request errors are emailed through SendEmailTask.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belviTec.HindiSongsLyrics.Adapter.SearchSongListAdapter;
import com.belviTec.HindiSongsLyrics.CallBackInterface.SearchServiceResponse;
import com.belviTec.HindiSongsLyrics.DataBase.MySQLiteHelper;
import com.belviTec.HindiSongsLyrics.GetterSetter.RecentSearch;
import com.belviTec.HindiSongsLyrics.GetterSetter.Song;
import com.belviTec.HindiSongsLyrics.MyAsyncTask.SearchServiceCallTask;
import com.belviTec.HindiSongsLyrics.MyAsyncTask.SendEmailTask;
import com.belviTec.HindiSongsLyrics.R;
import com.belviTec.HindiSongsLyrics.Utility.Constant;
import com.belviTec.HindiSongsLyrics.Utility.Utill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerSearchActivity extends AppCompatActivity implements SearchServiceResponse {
    @Bind(R.id.lv_main)
    ListView lv_main;
    SearchSongListAdapter adapter;
    ArrayList<Song> server_song_List;
    JSONArray jsonArray;
    JSONObject jsonObject;
    LayoutInflater inflater;
    View footer;
    /**
     * Start index of the next page sent to the server. CheckAndGetData resets it to 0 for each
     * online search, and it grows by Constant.DATA_LIMIT after every parsed page, so the second
     * page starts at DATA_LIMIT and the third at twice that.
     */
    int offset = 0;
    /**
     * While true, the scroll listener starts no page load. It is set during a load, after the
     * server reports no more records, and when results come from the local database, which has no
     * paging. SetArrayToAdapter and the start of each callback clear it.
     */
    boolean isLoading = false;
    @Bind(R.id.linearlayout)
    LinearLayout linearLayout;
    @Bind(R.id.ac_textview)
    AutoCompleteTextView ac_textview;

    @Bind(R.id.adView)
    AdView adView;
    /**
     * Last submitted search text, kept with its spaces; later pages, the recent-search record and
     * offline lookups all reuse it.
     */
    String search_word = "";
    ProgressDialog dialog;
    Utill utill;
    ArrayList<String> suggestion_list;
    ArrayList<RecentSearch> singer_suggestion_list;
    InputMethodManager im;
    MySQLiteHelper helper;
    View view;
    String TAG = "#############";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
        // ButterKnife.bind has already filled lv_main and the other views that Declaration
        // touches, and Declaration must run before Initialisation, which uses utill, helper and
        // those views.
        Declaration();
        Initialisation();

    }

    private void Declaration() {
        utill = new Utill(this);
        dialog = new ProgressDialog(this, R.style.MyTheme);
        helper = new MySQLiteHelper(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater.inflate(R.layout.listview_loading_layout, null);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        // Adds the loading footer once, before any adapter is set, so repeated calls never stack
        // footers; afterwards the footer is only shown or hidden.
        if (lv_main.getFooterViewsCount() <= 0) {
            lv_main.addFooterView(footer);
        }
        lv_main.setDivider(null);
        suggestion_list = new ArrayList<>();
    }

    private void Initialisation() {
        adVertisement();
        GetRecentSearchResult();
        ac_textview.setHint(getResources().getString(R.string.singer_hint));
        ac_textview.setSingleLine(true);
        ac_textview.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Opening the dropdown on focus shows recent singers before anything is typed.
        ac_textview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ac_textview.showDropDown();
                }
            }
        });
        ac_textview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckAndGetData();
            }
        });
        // Returning false leaves the default handling of the search key in place after the search
        // has started.
        ac_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CheckAndGetData();
                }
                return false;
            }
        });
    }

    private void adVertisement() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Rebuilds the suggestions from saved singer searches. Inserting each name at index 0 reverses
     * the database order, so rows A, B, C are listed as C, B, A. A database error leaves the list
     * empty instead of failing the screen, and a threshold of 1 starts filtering after one typed
     * character.
     */
    private void GetRecentSearchResult() {
        suggestion_list = new ArrayList<>();
        try {
            if (helper.GetRecentSearchSingerName().size() > 0) {
                singer_suggestion_list = helper.GetRecentSearchSingerName();
                for (int i = 0; i < singer_suggestion_list.size(); i++) {
                    suggestion_list.add(0, singer_suggestion_list.get(i).getItemName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(SingerSearchActivity.this, R.layout.single_raw_suggestion, suggestion_list);
        ac_textview.setAdapter(suggestionAdapter);
        ac_textview.setThreshold(1);
    }

    /**
     * Judges the typed name by its length with spaces removed. A length of 0 shows the empty-name
     * error, 1 to 3 shows the character-limit message, and 4 or more starts a search. For example
     * "A R" becomes "AR", length 2, and is rejected. "Arijit Singh" becomes length 11 and is
     * searched with the original text, space included.
     */
    private void CheckAndGetData() {
        String chk = ac_textview.getText().toString().replace(" ", "");
        if (chk.length() == 0) {
            utill.snackBar(linearLayout, getResources().getString(R.string.singer_name_error));
        } else if (chk.length() > 3) {
            setKeybordClose();
            search_word = ac_textview.getText().toString();
            if (utill.isInternetConnection()) {
                // A new online search restarts paging from the first page.
                offset = 0;
                ServiceCallTask();
            } else {
                // Offline, only songs already stored in the local database can be shown, such as
                // those saved by OnProcessFinish. isLoading is set so scrolling never tries to
                // page.
                try {
                    server_song_List = helper.getSongBySingerName(search_word);
                    if (server_song_List.size() > 0) {
                        SetArrayToAdapter();
                        isLoading = true;
                    } else {
                        utill.snackBar(linearLayout, getResources().getString(R.string.no_internet));
                    }
                } catch (Exception e) {
                    utill.snackBar(linearLayout, getResources().getString(R.string.no_internet));
                }
            }
        } else {
            utill.snackBar(linearLayout, getResources().getString(R.string.character_limit));
        }
    }

    /**
     * Requests the first page with identifier 1 so that OnProcessFinish replaces the list. The
     * spinner shown here is dismissed by whichever callback runs, and the delegate is set before
     * execute so results reach this activity.
     */
    private void ServiceCallTask() {
        dialog.show();
        Log.d(TAG, "search: " + search_word);

        SearchServiceCallTask task = new SearchServiceCallTask(search_word, Constant.GET_SONG_BY_SINGER_NAME_ENDPOINT, Integer.toString(Constant.DATA_LIMIT),
                Integer.toString(offset), 1);
        task.delegate = SingerSearchActivity.this;
        task.execute();
    }

    /**
     * Load more data if user scroll list to bottom
     */
    private void LoadMoreData() {
        // Uses identifier 2 so the response is appended. isLoading is raised first so further
        // scroll events during the request start no duplicate loads. Offline it only hides the
        // footer and warns, leaving isLoading false so a later scroll to the bottom tries again.
        if (utill.isInternetConnection()) {
            isLoading = true;
            Log.d(TAG, "search: " + search_word);
            footer.setVisibility(View.VISIBLE);
            SearchServiceCallTask task = new SearchServiceCallTask(search_word, Constant.GET_SONG_BY_SINGER_NAME_ENDPOINT, Integer.toString(Constant.DATA_LIMIT),
                    Integer.toString(offset), 2);
            task.delegate = SingerSearchActivity.this;
            task.execute();
            Log.d(TAG, "Offset: " + offset);
        } else {
            footer.setVisibility(View.GONE);
            dialog.cancel();
            utill.snackBar(linearLayout, getResources().getString(R.string.no_internet));
        }
    }


    /**
     * Creates a fresh adapter over server_song_List and attaches a new scroll listener that
     * replaces the previous one. Clearing isLoading here re-enables paging, so callers that must
     * not page set it back to true afterwards.
     */
    private void SetArrayToAdapter() {
        Log.d(TAG, "server_song_List.size" + server_song_List.size());
        isLoading = false;

        adapter = new SearchSongListAdapter(server_song_List, this);
        lv_main.setAdapter(adapter);
        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, counting the loading footer, is visible. With
                // firstVisibleItem 12, visibleItemCount 8 and totalItemCount 20, total is 20 and
                // the next page loads. A short list that fits on screen also matches, for example
                // 0 + 5 == 5.
                int total = firstVisibleItem + visibleItemCount;
                if (total == totalItemCount) {
                    if (isLoading) {

                    } else {
                        // Reached the end of the list: fetch the next page
                        LoadMoreData();
                    }
                }
            }
        });

    }

    /**
     * Clears the query and reloads suggestions so that searches saved since the screen opened
     * appear.
     */
    @OnClick(R.id.iv_search_cancel)
    public void setSerchCancle() {
        ac_textview.setText("");
        GetRecentSearchResult();
    }

    @OnClick(R.id.iv_back_home)
    public void setSerchBack() {
        onBackPressed();
    }

    /**
     * Both identifiers first dismiss the spinner and clear isLoading; each branch then decides
     * whether paging may continue.
     */
    @Override
    public void OnProcessFinish(String response, int method_identifier) {
        dialog.dismiss();
        isLoading = false;
        switch (method_identifier) {
            case 1:
                server_song_List = new ArrayList<>();
                server_song_List.clear();
                try {
                    // The server's empty answer is recognised by this text before any JSON
                    // parsing; isLoading is then set so scrolling stops asking for pages.
                    if (response.contains("No Record Found")) {
                        utill.snackBar(linearLayout, getResources().getString(R.string.no_record_found));
                        footer.setVisibility(View.GONE);
                        isLoading = true;
                    } else {
                        jsonArray = new JSONArray(response);
                        // The search is recorded as a recent singer search only once, and only
                        // when the response is about to be parsed as records.
                        if (!helper.IsInPresent(search_word, "Singer"))
                            helper.AddRecentSearch(search_word, "Singer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Song son = new Song();
                                son.SId = jsonObject.optInt("SongId");
                                son.MId = jsonObject.optInt("MovieId");
                                // Names pass through Html.fromHtml to turn markup and entities
                                // into plain text, while lyrics keep their raw form.
                                son.SongName = Html.fromHtml(jsonObject.optString("SongName")).toString();
                                son.Lyrics = jsonObject.optString("Lyrics");
                                son.Artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
                                son.Release_date = jsonObject.optString("ReleaseDate");
                                son.Modified_date = jsonObject.optString("ModifiedDate");
                                son.Update_date = jsonObject.optString("UpdateSongDate");
                                son.Song_modify_date = jsonObject.optString("ModifiedDate");
                                son.Actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
                                son.Movie_name = Html.fromHtml(jsonObject.optString("MovieName")).toString();
                                server_song_List.add(son);
                                // Each song is also written to the local database, which the
                                // offline and error paths read back by singer name.
                                helper.AddSongList(son.SId, son.MId, son.SongName, son.Release_date, son.Artist, son.Lyrics, " ", " ", son.Song_modify_date, son.Actors, son.Movie_name);
                            }
                        }
                        // The offset advances only after a page parses, so a failed page leaves it
                        // unchanged.
                        offset += Constant.DATA_LIMIT;
                        SetArrayToAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, e.toString());
                    SendErrorMail(e.toString());
                    try {
                        server_song_List = helper.getSongBySingerName(search_word);
                        if (server_song_List.size() > 0) {
                            SetArrayToAdapter();
                        } else {
                            utill.snackBar(linearLayout, getResources().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception ex) {
                        utill.snackBar(linearLayout, getResources().getString(R.string.something_went_wrong));
                    }
                }
                break;
            // Appends to server_song_List, the list handed to the adapter in SetArrayToAdapter, so
            // this branch expects a first page to have set up both.
            case 2:
                try {
                    if (response.contains("No Record Found")) {
                        utill.snackBar(linearLayout, getResources().getString(R.string.no_record_found));
                        isLoading = true;
                        footer.setVisibility(View.GONE);
                    } else {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Song son = new Song();
                                son.SId = jsonObject.optInt("SongId");
                                son.MId = jsonObject.optInt("MovieId");
                                son.SongName = Html.fromHtml(jsonObject.optString("SongName")).toString();
                                son.Lyrics = jsonObject.optString("Lyrics");
                                son.Artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
                                son.Release_date = jsonObject.optString("ReleaseDate");
                                son.Modified_date = jsonObject.optString("ModifiedDate");
                                son.Update_date = jsonObject.optString("UpdateSongDate");
                                son.Song_modify_date = jsonObject.optString("ModifiedDate");
                                son.Actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
                                son.Movie_name = Html.fromHtml(jsonObject.optString("MovieName")).toString();
                                server_song_List.add(son);
                                // A failed insert only skips caching this song; the song stays in
                                // the visible list.
                                try {
                                    helper.AddSongList(son.SId, son.MId, son.SongName, son.Release_date, son.Artist, son.Lyrics, " ", " ", son.Song_modify_date, son.Actors, son.Movie_name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Keeps the first visible row in place across notifyDataSetChanged, so the
                        // list does not jump while new rows are added below.
                        int first_cell = lv_main.getFirstVisiblePosition();
                        adapter.notifyDataSetChanged();
                        lv_main.setSelection(first_cell);
                        offset += Constant.DATA_LIMIT;
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "Error: " + e.toString());
                    SendErrorMail(e.toString());
                    utill.snackBar(linearLayout, getResources().getString(R.string.something_went_wrong));
                    footer.setVisibility(View.GONE);
                    // The same page would fail again, so paging stops.
                    isLoading = true;
                }
                break;
        }
    }

    @Override
    public void OnError(String error, int method_identifier) {
        dialog.dismiss();
        isLoading = false;
        switch (method_identifier) {
            case 1:
                try {
                    server_song_List = helper.getSongBySingerName(search_word);
                    if (server_song_List.size() > 0) {
                        SetArrayToAdapter();
                        isLoading = true;
                    } else {
                        utill.toast(getResources().getString(R.string.no_record_found));
                    }
                } catch (Exception e) {
                    utill.toast(getResources().getString(R.string.no_record_found));
                }
                break;
            case 2:
                utill.snackBar(linearLayout, getResources().getString(R.string.something_went_wrong));
                footer.setVisibility(View.GONE);
                break;
            default:
                footer.setVisibility(View.GONE);
                break;
        }
        Log.d(TAG, error);
        SendErrorMail(error);
    }

    /**
     * Hides the soft keyboard through the window token of the view that has focus; with no focused
     * view nothing happens.
     */
    private void setKeybordClose() {
        Log.d(TAG, "method call close keyboard");
        view = this.getCurrentFocus();
        if (view != null) {
            Log.d(TAG, "close keyboard");
            im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Mails the text built by utill.GetFullStringWithPackage from the error, in a background task
     * whose subject is the error prefix followed by the package name.
     */
    public void SendErrorMail(String error) {
        SendEmailTask emailTask = new SendEmailTask(Constant.EMAIL_SUBJECT_ERROR + getPackageName(), utill.GetFullStringWithPackage(this, error).toString());
        emailTask.execute();
    }

    /**
     * setSerchBack routes through here, and this override keeps the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
