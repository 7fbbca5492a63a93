-- Sample content database served as database.zip by BackendServer. {base} becomes the server's
-- address and {icon} the Base64 of icon.png. Each CREATE or INSERT statement takes one line.
CREATE TABLE main_category (main_id INTEGER PRIMARY KEY, main_manual_id INTEGER, main_title TEXT, main_description TEXT, main_icon TEXT, main_database TEXT, main_header TEXT);
CREATE TABLE sub_category (sub_id INTEGER PRIMARY KEY, sub_manual_id INTEGER, main_id INTEGER, sub_title TEXT, sub_description TEXT, sub_header TEXT, sub_image TEXT);
CREATE TABLE final_data (final_id INTEGER PRIMARY KEY, final_manual_id INTEGER, main_id INTEGER, sub_id INTEGER, final_title TEXT, final_header TEXT, final_image TEXT, final_description TEXT, final_demo TEXT, final_extra TEXT, final_data TEXT, final_status TEXT, favorite TEXT);
CREATE TABLE ad_unit (ad_id INTEGER PRIMARY KEY, admob_interstitial TEXT, admob_native TEXT, facebook_interstitial TEXT, facebook_native TEXT, startapp_id TEXT, unity_ads_id TEXT, ironsource_ads_id TEXT, admob_status TEXT, facebook_status TEXT, startapp_status TEXT, unity_status TEXT, ironsource_status TEXT, custom_ads_status TEXT, ad_interval TEXT, extra_1 TEXT, extra_2 TEXT, extra_3 TEXT);
CREATE TABLE app_info (app_id INTEGER PRIMARY KEY, developer_name TEXT, publisher_name TEXT, facebook_page_id TEXT, breaking_news TEXT, more_apps_flag TEXT, database_version TEXT);
CREATE TABLE more_apps (app_id TEXT, app_category TEXT, app_name TEXT, app_icon_url TEXT, app_icon TEXT, app_package TEXT, app_description TEXT, app_type TEXT, app_rating TEXT);

INSERT INTO main_category VALUES (1, 1, 'Book of Faith', 'Narrations on belief', 'ic_book', '', 'Faith');
INSERT INTO main_category VALUES (2, 2, 'Book of Prayer', 'Narrations on prayer', 'ic_book', '', 'Prayer');
INSERT INTO main_category VALUES (3, 3, 'Reading Library', 'Books to read as PDF', 'ic_book', '', 'Library');

INSERT INTO sub_category VALUES (1, 1, 1, 'Pillars of Faith', 'The foundations', 'Chapter 1', '');
INSERT INTO sub_category VALUES (2, 2, 1, 'Sincerity', 'Intentions and deeds', 'Chapter 2', '');
INSERT INTO sub_category VALUES (3, 1, 2, 'Purification', 'Before the prayer', 'Chapter 1', '');
INSERT INTO sub_category VALUES (4, 2, 2, 'Times of Prayer', 'When to pray', 'Chapter 2', '');

INSERT INTO final_data VALUES (1, 1, 1, 1, 'Sample narration 1', 'Narrator A', '', 'Actions are judged by intentions (sample text).', '', 'Reference 1', 'Grade: sample', 'Authentic', '0');
INSERT INTO final_data VALUES (2, 2, 1, 1, 'Sample narration 2', 'Narrator B', '', 'Faith has many branches (sample text).', '', 'Reference 2', 'Grade: sample', 'Authentic', '0');
INSERT INTO final_data VALUES (3, 3, 1, 1, 'Sample narration 3', 'Narrator C', '', 'The believer is a mirror (sample text).', '', 'Reference 3', 'Grade: sample', 'Good', '0');
INSERT INTO final_data VALUES (4, 1, 1, 2, 'Sample narration 4', 'Narrator A', '', 'Sincerity in every deed (sample text).', '', 'Reference 4', 'Grade: sample', 'Authentic', '0');
INSERT INTO final_data VALUES (5, 2, 1, 2, 'Sample narration 5', 'Narrator D', '', 'Deeds done in secret (sample text).', '', 'Reference 5', 'Grade: sample', 'Good', '0');
INSERT INTO final_data VALUES (6, 1, 2, 3, 'Sample narration 6', 'Narrator B', '', 'Cleanliness is half of faith (sample text).', '', 'Reference 6', 'Grade: sample', 'Authentic', '0');
INSERT INTO final_data VALUES (7, 2, 2, 3, 'Sample narration 7', 'Narrator E', '', 'Washing before the prayer (sample text).', '', 'Reference 7', 'Grade: sample', 'Authentic', '0');
INSERT INTO final_data VALUES (8, 1, 2, 4, 'Sample narration 8', 'Narrator C', '', 'The best deed is prayer on time (sample text).', '', 'Reference 8', 'Grade: sample', 'Authentic', '0');
INSERT INTO final_data VALUES (9, 2, 2, 4, 'Sample narration 9', 'Narrator F', '', 'The dawn prayer (sample text).', '', 'Reference 9', 'Grade: sample', 'Good', '0');
INSERT INTO final_data VALUES (10, 1, 3, 1, 'Sample Book', 'Sample Author', '', 'A short two-page sample book.', '{base}books/10.pdf', 'First edition', 'PDF', 'Available', '0');
INSERT INTO final_data VALUES (11, 2, 3, 1, 'Second Sample Book', 'Sample Author', '', 'The same two pages under another title.', '{base}books/11.pdf', 'First edition', 'PDF', 'Available', '0');
INSERT INTO final_data VALUES (12, 3, 3, 1, 'Book Without Link', 'Sample Author', '', 'A book with no download link yet.', '', 'First edition', 'PDF', 'Coming soon', '0');

INSERT INTO ad_unit VALUES (1, 'sample-admob-interstitial', 'sample-admob-native', 'sample-facebook-interstitial', 'sample-facebook-native', '200000000', 'sample-unity', 'sample-ironsource', '1', '0', '0', '0', '0', '0', '3', '0', '', '0');

INSERT INTO app_info VALUES (1, 'Hadith Sample Studio', 'Sample Publisher', 'page/100000000000001', 'Welcome to the sample library: new books every month.', '0', '1');

INSERT INTO more_apps VALUES ('1', 'Books', 'Sample Quran Reader', '{base}icons/1.png', '{icon}', 'com.example.quranreader', 'A sample reader app.', '2', '4.5');
INSERT INTO more_apps VALUES ('2', 'Tools', 'Sample Prayer Times', '{base}icons/2.png', '{icon}', 'com.example.prayertimes', 'Sample prayer times.', '2', '4.0');
