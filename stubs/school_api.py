#!/usr/bin/env python3
"""Stand-in for the school's web API, which can't be had here: it answers the app's endpoints from a data file
and keeps what the app sends (registered devices, leave dates), writing that to a file after each change.
Start: python3 stubs/school_api.py [data.json [kept.json]] (port 80; stubs/hosts points the app's hosts here)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "school.json")))
KEPT_FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "kept.json")
KEPT = {"devices": {}, "leaves": {}}
FIELDS = ("fname", "lname", "class", "sec", "fathname", "dob", "gender", "address", "pno")


def answer(page, query):
    roll = (query.get("studentId") or query.get("id") or [""])[0]
    student = DATA["students"].get(roll)
    if page == "version.php":
        return {"version": [DATA["version"]]}
    if page == "model.php":
        return {"model": [KEPT["devices"].get(roll, "")]}
    if student is None:
        return {"status": 0}
    if page == "login.php":
        if query.get("password", [""])[0] != student["password"]:
            return {"status": 0}
        return dict({"status": 1}, **{field: student[field] for field in FIELDS})
    if page == "deviceupdateregister.php":
        KEPT["devices"][roll] = query.get("info", [""])[0]
    elif page == "updatevacation.php":
        dates = query.get("from[]", [])
        if not dates:
            return {"status": 0}
        KEPT["leaves"][roll] = sorted(set(KEPT["leaves"].get(roll, [])) | {int(date) for date in dates})
    elif page == "daysoff.php":
        return {"weekDaysOff": DATA["weekDaysOff"], "officialDaysOff": DATA["officialDaysOff"]}
    elif page in ("attendance.php", "library.php", "notice.php"):
        return student[page[:-4]]
    else:
        return None
    with open(KEPT_FILE, "w") as out:
        json.dump(KEPT, out)
    return {"status": 1}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        page = url.path.rsplit("/", 1)[-1]
        query = parse_qs(url.query)
        if page == "stupic.php" and query.get("studentId", [""])[0] in DATA["students"]:
            with open(os.path.join(HERE, "student.png"), "rb") as picture:
                return self.send(200, "image/png", picture.read())
        body = answer(page, query)
        if body is None:
            return self.send(404, "text/plain", b"not found")
        self.send(200, "application/json", json.dumps(body).encode())

    def send(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
