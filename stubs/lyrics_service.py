#!/usr/bin/env python3
"""Stand-in for the lyrics web service, which can't be had here: serves songs.json on this machine.

GET /GetSongByActorName?name=N&limit=L&offset=O and /GetSongBySingerName?... answer the songs whose
actors (Actors_Actresses) or singer (Artist) contain N, ignoring case, from O on, at most L of them,
as a JSON array; an empty page is the plain text "No Record Found".
Run: python3 stubs/lyrics_service.py [port]  (port 8089 by default, as Constant.SERVICE_BASE_URL says)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

FIELDS = {"/GetSongByActorName": "Actors_Actresses", "/GetSongBySingerName": "Artist"}
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "songs.json"), encoding="utf-8") as data:
    SONGS = json.load(data)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        field = FIELDS.get(url.path)
        if field is None:
            return self.send_error(404)
        try:
            name = query["name"][0].lower()
            limit, offset = int(query["limit"][0]), int(query["offset"][0])
        except (KeyError, ValueError):
            return self.send_error(400, "name, limit and offset are needed")
        page = [song for song in SONGS if name in song[field].lower()][offset:offset + limit]
        body = json.dumps(page, ensure_ascii=False) if page else "No Record Found"
        data = body.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", ("application/json" if page else "text/plain") + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
