package com.belviTec.HindiSongsLyrics.CallBackInterface;

/**
 * Receives the answer of a SearchServiceCallTask, with the identifier the task was given.
 */
public interface SearchServiceResponse {

    void OnProcessFinish(String response, int method_identifier);

    void OnError(String error, int method_identifier);
}
