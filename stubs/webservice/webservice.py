#!/usr/bin/env python3
"""Stand-in for the app's web service, which can't be had here: it answers
/mobile/jw/webservice/database_category.php and /mobile/jw/webservice/ques_hit.php
as service.example and answers-service.example do for the app.

Its data are the rows of src/main/assets/BibleBook.sqlite with newer.sql, beside this
script, applied on top: newer categories, questions and category_questions, and new hits.
Every reply is computed from those rows and the request's query.

    python3 stubs/webservice/webservice.py [PORT]    (port 80 unless given)
"""
import json
import os
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATABASE = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'BibleBook.sqlite')
FOLDER = '/mobile/jw/webservice/'


def load():
    db = sqlite3.connect(':memory:')
    source = sqlite3.connect(DATABASE)
    source.backup(db)
    source.close()
    with open(os.path.join(HERE, 'newer.sql')) as newer:
        db.executescript(newer.read())
    db.row_factory = sqlite3.Row
    return db


def rows(sql, *args):
    return [dict(row) for row in DB.execute(sql, args)]


def database_category(query):
    return {
        'category_data': rows('SELECT cat_id, Name FROM category WHERE cat_id > ? ORDER BY cat_id',
                              int(query['category_catid'][0])),
        'category_question_data': rows('SELECT q_id, cat_id FROM category_questions ORDER BY rowid LIMIT -1 OFFSET ?',
                                       int(query['category_questions_count'][0])),
        'question_data': rows('SELECT q_id, question, answer, hits, timestamp FROM questions WHERE q_id > ? ORDER BY q_id',
                              int(query['questions_qid'][0])),
    }


def ques_hit(query):
    return {'question_data': rows('SELECT q_id, hits FROM questions ORDER BY q_id')}


PAGES = {FOLDER + 'database_category.php': database_category, FOLDER + 'ques_hit.php': ques_hit}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        page = PAGES.get(url.path)
        if page is None:
            self.send_error(404)
            return
        body = json.dumps({'response': page(parse_qs(url.query))}).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_POST = do_GET


DB = load()

if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    server = HTTPServer(('127.0.0.1', port), Handler)
    print('web service stand-in on port %d' % port, flush=True)
    server.serve_forever()
