/*
 * Searches songs by actor name, loading them from the server in pages and falling back to the
 * local database. The autocomplete field is seeded from recent actor searches, and a search key or
 * suggestion pick runs CheckAndGetData. That method validates the text and either starts page one
 * through SearchServiceCallTask or, when offline, reads cached songs. Results come back to
 * OnProcessFinish or OnError tagged with identifier 1 or 2, where songs are parsed, stored and
 * shown. Both paths share offset and isLoading: offset moves forward one page after each parsed
 * page, and isLoading blocks scroll loads while a request runs or once paging has stopped.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import android.app.ProgressDialog;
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

public class ActorSearchActivity extends AppCompatActivity implements SearchServiceResponse {

    ProgressDialog dialog;
    LayoutInflater inflater;
    View footer;
    /**
     * Offset sent with each request; it is reset to 0 for a new online search and raised by
     * Constant.DATA_LIMIT after each parsed page, so if the limit were 20 it would go 0, 20, 40.
     */
    int offset = 0;
    Utill utill;

    @Bind(R.id.lv_main)
    ListView lv_main;

    @Bind(R.id.linearlayout)
    LinearLayout linearLayout;

    /**
     * The scroll listener loads more only while this is false; it is true during a page request
     * and after any branch that ends paging.
     */
    boolean isLoading = false;
    /**
     * Text of the last accepted search with its spaces kept; paged requests and cache lookups use
     * this, not the live field text.
     */
    String search_word = "";

    SearchSongListAdapter adapter;

    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * Backing list of the current adapter; page one replaces it with a new list, and later pages
     * append to it in place.
     */
    ArrayList<Song> server_song_List;


    @Bind(R.id.ac_textview)
    AutoCompleteTextView ac_textview;
    ArrayList<String> suggestion;

    @Bind(R.id.adView)
    AdView adView;

    MySQLiteHelper helper;
    ArrayList<RecentSearch> actor_suggestion_list;

    InputMethodManager im;
    View view;
    String TAG = "#############";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Declaration();
        Initialisation();
    }

    private void Declaration(){

        utill = new Utill(this);
        dialog = new ProgressDialog(this, R.style.MyTheme);
        helper = new MySQLiteHelper(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        footer = inflater.inflate(R.layout.listview_loading_layout, null);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);

        // Removing the divider and adding the loading footer once here means every adapter set
        // later shows that footer below the rows.
        lv_main.setDivider(null);

        // Add footer
        if (lv_main.getFooterViewsCount() <= 0) {
            lv_main.addFooterView(footer);
        }
    }

    private void Initialisation() {
        adVertisement();
        GetRecentSearchResult();
        ac_textview.setHint(getResources().getString(R.string.actor_hint));
        // Showing the dropdown on focus lists recent searches before anything is typed; with
        // threshold 1 the list is then filtered from the first character.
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

        ac_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CheckAndGetData();
                }
                // Returning false leaves the action unconsumed, so the default handling of the key
                // still runs after the search starts.
                return false;
            }
        });
    }

    private void adVertisement() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Rebuilds the suggestion adapter from recent actor searches, inserting each name at index 0,
     * which reverses the stored order: rows A, B, C become C, B, A. A database failure is only
     * printed, and the adapter is still set with whatever was added.
     */
    private void GetRecentSearchResult() {
        suggestion = new ArrayList<String>();
        try {
        if (helper.GetRecentSearchActorName().size() > 0) {
                actor_suggestion_list = helper.GetRecentSearchActorName();
                for (int i = 0; i < actor_suggestion_list.size(); i++) {
                    suggestion.add(0,actor_suggestion_list.get(i).getItemName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.single_raw_suggestion, suggestion);
        ac_textview.setAdapter(adapter);
        ac_textview.setThreshold(1);
    }

    private void CheckAndGetData() {

        // Length is counted with spaces removed: blank gives the empty-name error, more than three
        // characters starts a search, and one to three gives the limit error, so "a b c" counts as
        // 3 and is rejected while "abcd" passes.
        String chk = ac_textview.getText().toString().replace(" ", "");
        if (chk.length() == 0) {
            utill.snackBar(linearLayout, getResources().getString(R.string.actor_name_error));
        } else if (chk.length() > 3) {
            setKeybordClose();
            search_word = ac_textview.getText().toString();
            if (utill.isInternetConnection()) {
                // A new online search restarts paging from the first page.
                offset = 0;
                ServiceCallTask();
            } else {
                try {
                    server_song_List = helper.getSongByActor(search_word);
                    if (server_song_List.size() > 0) {
                        SetArrayToAdapter();
                        // Offline results come from a single cache query, so isLoading is set to
                        // true to keep the scroll listener from asking the server for more.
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

    // method identifier 1: first page loaded from server
    private void ServiceCallTask() {
        // The dialog is cancelable, so the user can close it while the task keeps running;
        // OnProcessFinish and OnError dismiss it in every case.
        dialog.show();
        Log.d(TAG, "ServiceCallTask");
        Log.d(TAG, "search: " + search_word);
        Log.d(TAG, "Offset: " + offset);
        // Arguments are the search word, endpoint, page size, offset and the identifier that the
        // callbacks switch on; delegate is set before execute so the result reaches this activity.
        SearchServiceCallTask searchServiceCallTask = new SearchServiceCallTask(search_word, Constant.GET_SONG_BY_ACTOR_NAME_ENDPOINT, Integer.toString(Constant.DATA_LIMIT), Integer.toString(offset), 1);
        searchServiceCallTask.delegate = this;
        searchServiceCallTask.execute();
    }

    // method identifier 2: next page appended while scrolling
    private void LoadMoreData() {
        if (utill.isInternetConnection()) {
            // Setting isLoading before the request stops further scroll events from starting
            // duplicate loads while it runs.
            isLoading = true;
            Log.d(TAG, "search: " + search_word);
            footer.setVisibility(View.VISIBLE);
            SearchServiceCallTask searchServiceCallTask = new SearchServiceCallTask(search_word, Constant.GET_SONG_BY_ACTOR_NAME_ENDPOINT, Integer.toString(Constant.DATA_LIMIT), Integer.toString(offset), 2);
            searchServiceCallTask.delegate = this;
            searchServiceCallTask.execute();
            Log.d(TAG, "Offset: " + offset);
        } else {
            // Offline, no request is made and isLoading is left false, so the next scroll to the
            // end tries again.
            footer.setVisibility(View.GONE);
            dialog.cancel();
            utill.snackBar(linearLayout, getResources().getString(R.string.no_internet));
        }
    }


    /**
     * Builds a fresh adapter on server_song_List and installs the scroll listener again, so
     * callers must fill server_song_List first.
     */
    private void SetArrayToAdapter() {
        Log.d(TAG, "server_song_List.size" + server_song_List.size());
        adapter = new SearchSongListAdapter(server_song_List, this);
        lv_main.setAdapter(adapter);

        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen, e.g. first 10 + visible 5 equals total 15;
                // the footer is counted in totalItemCount, so this happens when the footer scrolls
                // into view.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {
                    LoadMoreData();
                }
            }

        });
    }


    @OnClick(R.id.iv_search_cancel)
    public void setSerchCancle() {
        ac_textview.setText("");
        // Rebuilding the adapter after clearing the field also picks up any actor added to recent
        // searches since the screen opened.
        GetRecentSearchResult();
    }

    @OnClick(R.id.iv_back_home)
    public void setSerchBack() {
        onBackPressed();
    }


    @Override
    public void OnProcessFinish(String response, int method_identifier) {
        dialog.dismiss();
        isLoading = false;
        switch (method_identifier) {
            case 1:
                Log.d(TAG, "Process finish: LOAD_FROM_SERVER_METHOD");
                server_song_List = new ArrayList<>();
                server_song_List.clear();
                try {
                    // The server's no-record text is checked before JSON parsing, which would
                    // otherwise fail on it.
                    if (response.contains("No Record Found")) {
                        utill.snackBar(linearLayout, getResources().getString(R.string.no_record_found));
                        footer.setVisibility(View.GONE);
                        isLoading = true;
                    } else {
                        jsonArray = new JSONArray(response);
                        // The actor is added to recent searches only when the response parsed as
                        // an array, and only once per distinct word.
                        if(!helper.IsInPresent(search_word, "Actor")) {
                            helper.AddRecentSearch(search_word, "Actor");
                        }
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
                                // Unlike the page-two loop, this call has no local try, so an
                                // exception it throws is not caught by the JSONException handler
                                // below.
                                helper.AddSongList(son.SId, son.MId, son.SongName, son.Release_date, son.Artist, son.Lyrics, " ", " ", son.Song_modify_date, son.Actors, son.Movie_name);
                            }
                        }
                        // offset moves only after the whole page is parsed, e.g. from 0 to
                        // DATA_LIMIT, so the first scroll load asks for the second page.
                        offset = offset + Constant.DATA_LIMIT;
                        SetArrayToAdapter();
                    }
                } catch (JSONException e) {
                    // On a parse failure the error is logged and mailed, then cached songs for the
                    // same actor are tried before a generic error is shown.
                    e.printStackTrace();
                    Log.d(TAG, e.toString());
                    SendErrorMail(e.toString(), "OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:");
                    try {
                        server_song_List = helper.getSongByActor(search_word);
                        if (server_song_List.size() > 0) {
                            SetArrayToAdapter();
                        } else {
                            utill.snackBar(linearLayout, getResources().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e1) {
                        utill.snackBar(linearLayout, getResources().getString(R.string.something_went_wrong));
                    }
                }
                break;
            case 2:
                Log.d(TAG, "Process finish: LOAD_MORE_DATA_METHOD");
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
                                // Songs are appended to the list the adapter already holds, so
                                // notifyDataSetChanged below shows them without a new adapter.
                                server_song_List.add(son);

                                try {
                                    helper.AddSongList(son.SId, son.MId, son.SongName, son.Release_date, son.Artist, son.Lyrics, " ", " ", son.Song_modify_date, son.Actors, son.Movie_name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The first visible position is saved and restored around
                        // notifyDataSetChanged so the list stays where the user was when rows are
                        // appended.
                        int first_cell = lv_main.getFirstVisiblePosition();
                        adapter.notifyDataSetChanged();
                        lv_main.setSelection(first_cell);
                        // offset advances only for a page that parsed, e.g. from DATA_LIMIT to
                        // twice DATA_LIMIT after the second page.
                        offset = offset + Constant.DATA_LIMIT;
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "Error: " + e.toString());
                    SendErrorMail(e.toString(), "OnProcessFinish -> case Constant.LOAD_MORE_DATA_METHOD:");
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
        // On a page-one failure cached songs are shown and isLoading is set to true so scrolling
        // does not go back to the server; on a page-two failure isLoading stays false, so the next
        // scroll to the end retries the same offset.
        dialog.dismiss();
        isLoading = false;
        switch (method_identifier) {
            case 1:
                try {
                    server_song_List = helper.getSongByActor(search_word);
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
            // Any other identifier only hides the footer.
            default:
                footer.setVisibility(View.GONE);
        }
        // Every failure, whatever its identifier, is logged and mailed after the branch has run.
        Log.d(TAG, error);
        SendErrorMail(error, "OnError");
    }

    private void setKeybordClose() {
        Log.d(TAG, "method call close keyboard");
        // hideSoftInputFromWindow needs a window token, so the keyboard is hidden only when some
        // view has focus.
        view = this.getCurrentFocus();
        if (view != null) {
            Log.d(TAG, "close keyboard");
            im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //-----Send Error Mail-----
    public void SendErrorMail(String error, String MethodName) {
        // The subject joins Constant.EMAIL_SUBJECT_ERROR with the package name, and Utill builds
        // the body from the method label and error text; the task is started with no callback, so
        // its outcome is not seen here.
        SendEmailTask sendEmailTask = new SendEmailTask(Constant.EMAIL_SUBJECT_ERROR + getPackageName(), utill.GetFullStringWithPackage(this,MethodName, error).toString());
        sendEmailTask.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
