#!/usr/bin/env python3
"""Stand-in for the news service the app reads after an alarm is dismissed (NotificationActivity).

Usage: python3 stubs/news_server.py ARTICLES_JSON [PORT]   (default port 8089, binds 127.0.0.1)
GET <any path ending in top-headlines>[?pageSize=N] answers
{"status":"ok","totalResults":<count in file>,"articles":[newest publishedAt first, at most N (default 20)]}.
Other paths get 404. Runs until killed.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit, parse_qs

with open(sys.argv[1], encoding="utf-8") as f:
    ARTICLES = json.load(f)
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8089


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if not url.path.rstrip("/").endswith("top-headlines"):
            self.send_error(404)
            return
        size = int(parse_qs(url.query).get("pageSize", ["20"])[0])
        newest = sorted(ARTICLES, key=lambda a: a.get("publishedAt") or "", reverse=True)[:size]
        body = json.dumps({"status": "ok", "totalResults": len(ARTICLES), "articles": newest}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
