-- Schema of assets/COMICAPP.s3db, which DatabaseConnection copies on first start.
-- The build makes the asset from this file with sqlite3.
CREATE TABLE tbl_banner (book_id INTEGER, category_id INTEGER, bannerimage TEXT, filepath TEXT, status TEXT,
  added_date TEXT, released TEXT, language TEXT);
CREATE TABLE tbl_comicbook (category_id INTEGER, comicbook_id INTEGER, comicbook_category TEXT, bookname TEXT,
  rating INTEGER, pagecount INTEGER, description TEXT, purchase TEXT, price TEXT, released TEXT, creators TEXT,
  cover_by TEXT, art_by TEXT, written_by TEXT, publisher TEXT, genres TEXT, download_url TEXT, status TEXT,
  image TEXT, bannerimage TEXT, screenimage TEXT, subscribe_days TEXT, fav TEXT, strip TEXT, vote TEXT,
  no_of_downloads INTEGER, language TEXT, strip_name TEXT, added_date TEXT);
CREATE TABLE tbl_comicbook_old (category_id INTEGER, comicbook_id INTEGER, comicbook_category TEXT, bookname TEXT,
  rating INTEGER, pagecount INTEGER, description TEXT, purchase TEXT, price TEXT, released TEXT, creators TEXT,
  cover_by TEXT, art_by TEXT, written_by TEXT, publisher TEXT, genres TEXT, download_url TEXT, status TEXT,
  image TEXT, bannerimage TEXT, screenimage TEXT, subscribe_days TEXT, fav TEXT, strip TEXT, vote TEXT,
  no_of_downloads INTEGER, language TEXT, strip_name TEXT);
CREATE TABLE tbl_comicbook_main (category_id INTEGER, comicbook_id INTEGER, comicbook_category TEXT, bookname TEXT,
  rating INTEGER, pagecount INTEGER, description TEXT, purchase TEXT, price TEXT, released TEXT, creators TEXT,
  cover_by TEXT, art_by TEXT, written_by TEXT, publisher TEXT, genres TEXT, download_url TEXT, status TEXT,
  image TEXT, bannerimage TEXT, screenimage TEXT, down_status TEXT, subscribe_days TEXT, book_type TEXT, fav TEXT,
  strip TEXT, vote TEXT, no_of_downloads INTEGER, language TEXT, strip_name TEXT, added_date TEXT);
CREATE TABLE tbl_category (category_id INTEGER, category_name TEXT, category_logo TEXT, status TEXT);
CREATE TABLE tbl_download_time (type TEXT, lastdownload TEXT);
CREATE TABLE tbl_download_strip (comicbook_id INTEGER, strip INTEGER, strip_url TEXT, strip_name TEXT);
CREATE TABLE tbl_catagory_strip (comicbook_id INTEGER, strip_url TEXT, down_strip TEXT);
