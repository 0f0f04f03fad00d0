-- The source of src/main/assets/BibleBook.sqlite (see README.md).
CREATE TABLE category (cat_id INTEGER PRIMARY KEY, Name TEXT, image TEXT);
CREATE TABLE category_questions (q_id INTEGER, cat_id INTEGER);
CREATE TABLE questions (q_id INTEGER PRIMARY KEY, question TEXT, book TEXT, verse TEXT, answer TEXT, hits INTEGER, timestamp TEXT);

INSERT INTO category VALUES (1, 'God and Christ', ' ');
INSERT INTO category VALUES (2, 'Bible Students History', ' ');
INSERT INTO category VALUES (3, 'Prophecy', ' ');

INSERT INTO questions VALUES (1, 'What is the name of God?', 'Psalms', '83:18',
 '<p>The Bible gives God''s name as <b>Jehovah</b>: "that men may know that thou, whose name alone is JEHOVAH, art the most high over all the earth" (Psalm 83:18).</p>', 40, '2014-10-01 10:00:00');
INSERT INTO questions VALUES (2, 'Is Jesus the Son of God?', 'Matthew', '16:16',
 '<p>Yes. Peter confessed: "Thou art the Christ, the <i>Son of the living God</i>" (Matthew 16:16), and Jesus blessed him for it.</p>', 25, '2014-10-01 10:05:00');
INSERT INTO questions VALUES (3, 'Who founded the Watch Tower Society?', 'History', '1881',
 '<p>Charles Taze Russell and his associates formed Zion''s Watch Tower Tract Society in <b>1881</b>; it was incorporated in 1884.</p>', 60, '2014-10-02 09:00:00');
INSERT INTO questions VALUES (4, 'When did Pastor Russell die?', 'History', '1916',
 '<p>Charles Taze Russell died on <b>31 October 1916</b>, on a train in Texas, while returning from a preaching tour.</p>', 15, '2014-10-02 09:30:00');
INSERT INTO questions VALUES (5, 'What are the Gentile Times?', 'Luke', '21:24',
 '<p>Jesus said that "Jerusalem shall be trodden down of the Gentiles, <i>until the times of the Gentiles be fulfilled</i>" (Luke 21:24).</p>', 33, '2014-10-03 08:00:00');
INSERT INTO questions VALUES (6, 'What does the Bible say about the resurrection?', 'Acts', '24:15',
 '<p>"There shall be a resurrection of the dead, <b>both of the just and unjust</b>" (Acts 24:15).</p>', 8, '2014-10-03 08:30:00');

INSERT INTO category_questions VALUES (1, 1);
INSERT INTO category_questions VALUES (2, 1);
INSERT INTO category_questions VALUES (6, 1);
INSERT INTO category_questions VALUES (3, 2);
INSERT INTO category_questions VALUES (4, 2);
INSERT INTO category_questions VALUES (5, 3);
