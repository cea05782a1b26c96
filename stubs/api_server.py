#!/usr/bin/env python3
"""Stand-in for the app's API server, which can't be had here: a small working one.

Usage: python3 stubs/api_server.py PORT

GET /version-check/ answers the current database version as plain text, and GET /current-database/
the SQLite database built from stubs/sample.sql. Both read the file on each request, and the
version is derived from its bytes, so edited sample data is a new version. The app reaches this
server through Java's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), which send
the whole URL as the request path.
"""
import hashlib
import os
import sqlite3
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

SAMPLE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "sample.sql")


def build_database(sql):
    with tempfile.TemporaryDirectory() as folder:
        path = os.path.join(folder, "database.db")
        connection = sqlite3.connect(path)
        connection.executescript(sql)
        connection.close()
        with open(path, "rb") as f:
            return f.read()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        with open(SAMPLE, "rb") as f:
            sql = f.read()
        path = urlsplit(self.path).path
        if path == "/version-check/":
            body, kind = hashlib.sha1(sql).hexdigest()[:12].encode(), "text/plain"
        elif path == "/current-database/":
            body, kind = build_database(sql.decode("utf-8")), "application/octet-stream"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("API stand-in on port", server.server_port, flush=True)
    server.serve_forever()
