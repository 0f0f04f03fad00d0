-- The rows that the web service stand-in holds beyond src/main/assets/BibleBook.sqlite.
INSERT INTO category VALUES (4, 'Christian Living', ' ');
INSERT INTO category VALUES (5, 'The Kingdom', ' ');

INSERT INTO questions VALUES (7, 'Should Christians love their enemies?', 'Matthew', '5:44',
 '<p>Jesus taught: "<b>Love your enemies</b>, bless them that curse you" (Matthew 5:44).</p>', 12, '2015-01-10 12:00:00');
INSERT INTO questions VALUES (8, 'What do we pray for in the Lord''s Prayer?', 'Matthew', '6:10',
 '<p>"<i>Thy kingdom come. Thy will be done in earth, as it is in heaven</i>" (Matthew 6:10).</p>', 20, '2015-01-11 12:00:00');
INSERT INTO questions VALUES (9, 'Will the Kingdom end death?', 'Revelation', '21:4',
 '<p>"God shall wipe away all tears from their eyes; and <b>there shall be no more death</b>" (Revelation 21:4).</p>', 70, '2015-01-12 12:00:00');

INSERT INTO category_questions VALUES (7, 4);
INSERT INTO category_questions VALUES (8, 5);
INSERT INTO category_questions VALUES (9, 5);

-- hits counted since the app's database was shipped
UPDATE questions SET hits = 95 WHERE q_id = 6;
UPDATE questions SET hits = 52 WHERE q_id = 2;
UPDATE questions SET hits = 41 WHERE q_id = 3;
