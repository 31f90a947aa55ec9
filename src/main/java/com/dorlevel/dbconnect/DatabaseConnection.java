/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database folder and gives the
 * rest of the app one shared helper to open it, run SQL and build statement text for its tables. A
 * caller gets the helper from getInstance and calls createDataBase so the file exists. The file is
 * copied once and skipped when already present. The caller must then call openDataBase before
 * executeQuery or executeUpdate, since both use the handle that openDataBase stores. Failures
 * inside those two calls are caught and reported through errorMsg and a null or false result
 * rather than thrown. The get...Query builders only return SQL text with ? placeholders; the
 * caller binds the values in column order and runs the statement.
 */
package com.dorlevel.dbconnect;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends SQLiteOpenHelper only to reuse its file creation and close handling; all querying goes
 * through the separate myDataBase handle opened by openDataBase.
 */
public class DatabaseConnection extends SQLiteOpenHelper {

    //The folder where the context keeps the application's databases; set by the constructor.
    private static String DB_PATH = "";

    /**
     * Used both as the file name inside the database folder and as the asset name copied from, so
     * renaming it changes both at once.
     */
    private static String DB_NAME = "COMICAPP.s3db";

    /**
     * Null until openDataBase runs; executeQuery and executeUpdate read it directly, so calling
     * them first ends in their catch blocks with a null or false result.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Needed after construction for getAssets in copyDataBase and openOrCreateDatabase in
     * createNewDataBase; through getInstance it is the application context.
     */
    private final Context myContext;

    /**
     * Public and shared by both execute methods. Each call resets it to an empty string before
     * running, and it holds the exception text if that call failed, so it reflects only the most
     * recent call.
     */
    public String errorMsg;

    /**
     * Holds the first instance built by getInstance; later calls return it unchanged, whatever
     * context they pass.
     */
    private static DatabaseConnection sInstance;

    /**
     * Lazily creates the single helper on first call. A context passed on any later call is
     * ignored because the cached instance is returned as is.
     */
    public static DatabaseConnection getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            // The helper is built from the application context, and the constructor also sets the
            // static DB_PATH from it.
            sInstance = new DatabaseConnection(context.getApplicationContext());
        }
        // Callers still need createDataBase and openDataBase before running queries; this only
        // supplies the object.
        return sInstance;
    }

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the
     * application assets and resources.
     *
     * @param context
     */
    public DatabaseConnection(Context context) {

        // Version 1 is passed, and onCreate and onUpgrade do nothing, so the helper never adds
        // tables of its own; the schema comes from the copied asset or from createNewDataBase.
        super(context, DB_NAME, null, 1);
        // Kept so later methods can reach the assets and the app's database folder.
        this.myContext = context;
        // The parent folder of the database file plus a trailing slash. For example, if
        // getDatabasePath returns <dir>/COMICAPP.s3db, DB_PATH becomes "<dir>/", and DB_PATH +
        // DB_NAME rebuilds the full path used by checkDataBase, copyDataBase and openDataBase.
        // Because the field is static, every construction overwrites it.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }


    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */

    public void createDataBase() throws IOException {
        // A plain file-existence test, so any file already at the path counts as the database and
        // is never recopied, even if it is empty or from an older asset.
        boolean dbExist = checkDataBase();
        // Stays null on the branch where the file already exists; it is only used when a copy is
        // needed.
        SQLiteDatabase db_Read = null;
        // If the file exists, nothing is opened, copied or closed here.
        if (dbExist) {
            //do nothing
        } else {

            // Calling getReadableDatabase first makes the helper create the database folder and an
            // empty file at DB_PATH + DB_NAME, so the following copy has a place to write over.
            db_Read = this.getReadableDatabase();
            // Any failure while copying, including a missing asset, is caught here rather than
            // returned as the declared IOException.
            try {
                // Overwrites the empty file just created with the bytes of the bundled asset.
                copyDataBase();
            } catch (Exception e) {
                // The stack trace is printed before the rethrow so the underlying cause stays
                // visible in the log.
                e.printStackTrace();
                // Throws java.lang.Error, which is unchecked and not an Exception, so callers that
                // catch only Exception or IOException will not catch it.
                throw new Error("Error creating database");
            }
            // Reached only after a successful copy; it releases the handle opened to create the
            // file.
            db_Read.close();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        // Built from the static DB_PATH, so the constructor must have run at least once before
        // this check gives a meaningful path.
        String myPath = DB_PATH + DB_NAME;
        // Only checks that the path exists; the file is not opened or validated.
        File db = new File(myPath);
        // True for any existing entry at that path.
        return db.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    void copyDataBase() throws IOException {
        //Open the empty db as the output stream
        String outFileName = DB_PATH + DB_NAME;
        // Creating the FileOutputStream truncates any existing file at the path to zero length
        // before a single byte has been read from the asset.
        OutputStream myOutput = new FileOutputStream(outFileName);
        // A 1024-byte chunk size; the file is streamed in pieces of at most this size, so memory
        // use does not depend on the database size.
        byte[] buffer = new byte[1024];
        //Open your local db as the input stream
        // The asset must have exactly the name DB_NAME. A missing asset throws IOException before
        // anything is written, but the output file has already been created empty.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        //transfer bytes from the inputfile to the outputfile
        int length;
        // read returns the number of bytes it filled, or -1 at end of stream. For a 2500-byte
        // asset the loop writes 1024, 1024 and then 452 bytes, and stops when read returns -1.
        while ((length = myInput.read(buffer)) > 0) {
            // Writes only the first length bytes, so the last partial chunk does not append stale
            // bytes left in the buffer from the previous read.
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myInput.close();
        // Flushing before close makes sure every buffered byte reaches the file before the stream
        // is released.
        myOutput.flush();
        // After this the file at DB_PATH + DB_NAME is a byte copy of the asset and can be opened
        // with openDataBase.
        myOutput.close();
    }

    /**
     * Builds a database from scratch instead of copying the asset. It creates the file, opens it
     * read-write into myDataBase, and creates a user table with id and name columns. It leaves
     * myDataBase open for later queries.
     */
    void createNewDataBase() {
        // Only this one statement is run here.
        String query;

        // Errors from creating or opening the file are caught and only printed; nothing is
        // rethrown, so the caller gets no signal that the step failed.
        try {
            // openOrCreateDatabase creates the file in the context's database folder, the same
            // folder getDatabasePath points to. It is closed right away because openDataBase opens
            // its own handle by full path.
            myContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null).close();
            // Must follow the create step, since openDataBase opens read-write without a create
            // flag and fails on a missing file.
            openDataBase();
            // Plain CREATE TABLE without IF NOT EXISTS, so running this against a file that
            // already has a user table makes executeUpdate fail.
            query = "CREATE TABLE user(id INT(11), name varchar(50))";
            // executeUpdate catches its own exceptions, so a failure here shows up only as its
            // false result and in errorMsg, not in this method's catch block.
            executeUpdate(query);
            // Logged after executeUpdate returns, whatever that call returned.
            Log.i("LOG", "DB Created!");
        } catch (Exception e) {
            // Only failures from steps 118 and 119 reach this point.
            e.printStackTrace();
        }
    }

    /**
     * Opens the database.
     */
    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Opens by the full path with OPEN_READWRITE and no create flag, so it throws if the file
        // does not exist yet; createDataBase or createNewDataBase must run first. Each call
        // replaces the stored handle.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Executes the sql query passed as param.
     *
     * @param sql sql query string
     * @return the cursor with data, or null.
     * @throws SQLException
     */
    public Cursor executeQuery(String sql) throws SQLException {
        // Stays null if rawQuery throws, which is how callers can tell a failed query.
        Cursor c = null;

        // Every exception is caught, including a NullPointerException when openDataBase has not
        // yet run, so the declared SQLException is not thrown from here in practice.
        try {
            // Cleared before each run so a failure from an earlier call does not linger as this
            // call's error.
            errorMsg = "";
            // No selection arguments are passed, so the SQL text must already contain every value.
            // The returned cursor belongs to the caller, who must close it.
            c = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            // Stores the exception's toString text, class name and message, for callers that
            // received null.
            errorMsg = "" + e.toString();
            e.printStackTrace();
        }

        // Either an open cursor or null; callers must check for null before reading rows.
        return c;

    }

    /**
     * Executes insert or delete or update statement.
     *
     * @param sql sql query string
     * @return return true on success, otherwise false.
     * @throws SQLException
     */
    public boolean executeUpdate(String sql) throws SQLException {
        // Starts false and only becomes true once execSQL has returned without throwing.
        boolean qryExecuted = false;
        // Every statement is written to the info log with "Update qry = " as the tag before it
        // runs.
        Log.i("Update qry = ", sql);
        // As in executeQuery, all failures are caught here, so a false result plus errorMsg is the
        // only failure signal.
        try {
            // Cleared so errorMsg describes only this call.
            errorMsg = "";
            // execSQL runs one statement with no result rows and no bound arguments, so it suits
            // CREATE, INSERT, UPDATE and DELETE text that is already complete.
            myDataBase.execSQL(sql);
            // Reached only when execSQL returned normally.
            qryExecuted = true;
        } catch (Exception e) {
            // Exception text for the caller, as in executeQuery.
            errorMsg = "" + e.toString();
            e.printStackTrace();
            // Reset to false on the failure path as well.
            qryExecuted = false;
        }

        // True only if the statement ran without an exception.
        return qryExecuted;
    }


    /**
     * Closes both handles: the one opened by openDataBase and the one the base helper may hold
     * from getReadableDatabase.
     */
    @Override
    public synchronized void close() {
        // The null check covers a helper on which openDataBase was never called.
        if (myDataBase != null)
            myDataBase.close();
        // Lets SQLiteOpenHelper close its own cached database, such as the one opened during
        // createDataBase.
        super.close();
    }

    /**
     * Runs when the helper first creates a file. It is left empty, so a file created only by
     * getReadableDatabase has no tables until the asset is copied over it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Never reached while the version passed to the constructor stays 1, and it does nothing if
     * reached, so schema changes need a new asset or explicit SQL.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds an INSERT into tbl_news with five positional placeholders. Binding index 1 is news_id
     * and index 5 is status, so the caller must bind in that column order. SQLite accepts the
     * missing space between ")" and "values".
     */
    public String getNewsInsertQuery() {
        String insert_selection;
        insert_selection = "INSERT INTO tbl_news";
        insert_selection = insert_selection + "(news_id";
        insert_selection = insert_selection + ",title";
        insert_selection = insert_selection + ",news";
        insert_selection = insert_selection + ",added_date";
        insert_selection = insert_selection + ",status";
        insert_selection = insert_selection + ")";
        insert_selection = insert_selection + "values(?,?,?,?,?)";
        return insert_selection;

    }

    /**
     * Builds an UPDATE of four news columns matched on news_id. The id is written into the text,
     * not bound: for 7 the statement ends "where news_id = 7". Placeholder 1 is title and
     * placeholder 4 is status.
     */
    public String getNewsUpdateQuery(int newsid) {
        String update_news;
        update_news = "UPDATE tbl_news" + " SET";
        update_news = update_news + " title = ?";
        update_news = update_news + ",news = ?";
        update_news = update_news + ",added_date= ?";
        update_news = update_news + ",status= ?";
        update_news = update_news + " where news_id = " + newsid;
        return update_news;
    }

    /**
     * Sets lastdownload for one tbl_download_time row. The type is written into the text between
     * single quotes, so "category" gives "where type = 'category'". Only lastdownload is bound, as
     * placeholder 1.
     */
    public String getnewstimetableUpdate(String strtype) {
        String insert_category;
        insert_category = "UPDATE tbl_download_time" + " SET";
        insert_category = insert_category + " lastdownload = ?";
        insert_category = insert_category + " where type = '" + strtype + "'";
        return insert_category;
    }

    /**
     * Updates name, logo and status of the tbl_category row whose category_id is written into the
     * text. The three placeholders follow that order.
     */
    public String getCategoryUpdateQuery(int category_id) {
        String insert_category;
        insert_category = "UPDATE tbl_category" + " SET";
        insert_category = insert_category + " category_name = ?";
        insert_category = insert_category + ",category_logo = ?";
        insert_category = insert_category + ",status= ?";
        insert_category = insert_category + " where category_id = " + category_id;
        return insert_category;
    }

    /**
     * Inserts a category row with its id supplied by the caller as placeholder 1, followed by
     * name, logo and status.
     */
    public String getCategoryInsertQuery() {
        String insert_category;
        insert_category = "INSERT INTO tbl_category";
        insert_category = insert_category + "(category_id";
        insert_category = insert_category + ",category_name";
        insert_category = insert_category + ",category_logo";
        insert_category = insert_category + ",status";
        insert_category = insert_category + ")";
        insert_category = insert_category + "values(?,?,?,?)";
        return insert_category;
    }

    /**
     * Inserts into tbl_download_strip in the order comicbook_id, strip, strip_url, strip_name.
     */
    public String getDownStripInsertQuery() {
        String insert_downstrip;
        insert_downstrip = "INSERT INTO tbl_download_strip";
        insert_downstrip = insert_downstrip + "(comicbook_id";
        insert_downstrip = insert_downstrip + ",strip";
        insert_downstrip = insert_downstrip + ",strip_url";
        insert_downstrip = insert_downstrip + ",strip_name";
        insert_downstrip = insert_downstrip + ")";
        insert_downstrip = insert_downstrip + "values(?,?,?,?)";
        return insert_downstrip;

    }

    /**
     * Matches the row on the strip column, using the integer written into the text. Because strip
     * is also one of the four SET columns, binding a different value to placeholder 2 changes the
     * value this statement matched on.
     */
    public String getDownStripUpdateQuery(int down_strip_id) {
        String update_Down;
        update_Down = "UPDATE  tbl_download_strip" + " SET";
        update_Down = update_Down + " comicbook_id = ?";
        update_Down = update_Down + ",strip = ?";
        update_Down = update_Down + ",strip_url = ?";
        update_Down = update_Down + ",strip_name= ?";
        update_Down = update_Down + " where strip = " + down_strip_id;
        return update_Down;
    }

    /**
     * Inserts into tbl_catagory_strip in the order comicbook_id, strip_url, down_strip; the table
     * name is spelled as it appears here.
     */
    public String getCategoryStripInsertQuery() {
        String insert_catagorystrip;
        insert_catagorystrip = "INSERT INTO tbl_catagory_strip";
        insert_catagorystrip = insert_catagorystrip + "(comicbook_id";
        insert_catagorystrip = insert_catagorystrip + ",strip_url";
        insert_catagorystrip = insert_catagorystrip + ",down_strip";
        insert_catagorystrip = insert_catagorystrip + ")";
        insert_catagorystrip = insert_catagorystrip + "values(?,?,?)";
        return insert_catagorystrip;

    }

    /**
     * Inserts a full row of 29 columns into tbl_comicbook. Binding index 1 is category_id and
     * index 29 is added_date, so values must be bound in exactly this column order.
     */
    public String getComicbookInsertQuery() {
        String insert_Comicbook;
        insert_Comicbook = "INSERT INTO tbl_comicbook";
        insert_Comicbook = insert_Comicbook + "(category_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_category";
        insert_Comicbook = insert_Comicbook + ",bookname";
        insert_Comicbook = insert_Comicbook + ",rating";
        insert_Comicbook = insert_Comicbook + ",pagecount";
        insert_Comicbook = insert_Comicbook + ",description";
        insert_Comicbook = insert_Comicbook + ",purchase";
        insert_Comicbook = insert_Comicbook + ",price";
        insert_Comicbook = insert_Comicbook + ",released";
        insert_Comicbook = insert_Comicbook + ",creators";
        insert_Comicbook = insert_Comicbook + ",cover_by";
        insert_Comicbook = insert_Comicbook + ",art_by";
        insert_Comicbook = insert_Comicbook + ",written_by";
        insert_Comicbook = insert_Comicbook + ",publisher";
        insert_Comicbook = insert_Comicbook + ",genres";
        insert_Comicbook = insert_Comicbook + ",download_url";
        insert_Comicbook = insert_Comicbook + ",status";
        insert_Comicbook = insert_Comicbook + ",image";
        insert_Comicbook = insert_Comicbook + ",bannerimage";
        insert_Comicbook = insert_Comicbook + ",screenimage";
        insert_Comicbook = insert_Comicbook + ",subscribe_days";
        insert_Comicbook = insert_Comicbook + ",fav";
        insert_Comicbook = insert_Comicbook + ",strip";
        insert_Comicbook = insert_Comicbook + ",vote";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads";
        insert_Comicbook = insert_Comicbook + ",language";
        insert_Comicbook = insert_Comicbook + ",strip_name";
        insert_Comicbook = insert_Comicbook + ",added_date";
        insert_Comicbook = insert_Comicbook + ")";
        insert_Comicbook = insert_Comicbook + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insert_Comicbook;
    }

    /**
     * Builds the same style of insert for tbl_comicbook_main, with 31 columns. down_status comes
     * after screenimage and book_type after subscribe_days, so every later binding index is
     * shifted compared with getComicbookInsertQuery.
     */
    public String getcomicbookmain() {
        String insert_Comicbook;
        insert_Comicbook = "INSERT INTO tbl_comicbook_main";
        insert_Comicbook = insert_Comicbook + "(category_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_category";
        insert_Comicbook = insert_Comicbook + ",bookname";
        insert_Comicbook = insert_Comicbook + ",rating";
        insert_Comicbook = insert_Comicbook + ",pagecount";
        insert_Comicbook = insert_Comicbook + ",description";
        insert_Comicbook = insert_Comicbook + ",purchase";
        insert_Comicbook = insert_Comicbook + ",price";
        insert_Comicbook = insert_Comicbook + ",released";
        insert_Comicbook = insert_Comicbook + ",creators";
        insert_Comicbook = insert_Comicbook + ",cover_by";
        insert_Comicbook = insert_Comicbook + ",art_by";
        insert_Comicbook = insert_Comicbook + ",written_by";
        insert_Comicbook = insert_Comicbook + ",publisher";
        insert_Comicbook = insert_Comicbook + ",genres";
        insert_Comicbook = insert_Comicbook + ",download_url";
        insert_Comicbook = insert_Comicbook + ",status";
        insert_Comicbook = insert_Comicbook + ",image";
        insert_Comicbook = insert_Comicbook + ",bannerimage";
        insert_Comicbook = insert_Comicbook + ",screenimage";
        insert_Comicbook = insert_Comicbook + ",down_status";
        insert_Comicbook = insert_Comicbook + ",subscribe_days";
        insert_Comicbook = insert_Comicbook + ",book_type";
        insert_Comicbook = insert_Comicbook + ",fav";
        insert_Comicbook = insert_Comicbook + ",strip";
        insert_Comicbook = insert_Comicbook + ",vote";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads";
        insert_Comicbook = insert_Comicbook + ",language";
        insert_Comicbook = insert_Comicbook + ",strip_name";
        insert_Comicbook = insert_Comicbook + ",added_date";
        insert_Comicbook = insert_Comicbook + ")";
        insert_Comicbook = insert_Comicbook + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insert_Comicbook;
    }

    /**
     * Updates every tbl_comicbook column except comicbook_id, which is written into the WHERE
     * clause. Placeholder 1 is category_id and placeholder 28 is added_date, in the same order as
     * the insert with comicbook_id removed.
     */
    public String getComicbookUpdateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_comicbook" + " SET";
        insert_Comicbook = insert_Comicbook + " category_id = ?";
        insert_Comicbook = insert_Comicbook + ",comicbook_category = ?";
        insert_Comicbook = insert_Comicbook + ",bookname = ?";
        insert_Comicbook = insert_Comicbook + ",rating= ?";
        insert_Comicbook = insert_Comicbook + ",pagecount= ?";
        insert_Comicbook = insert_Comicbook + ",description= ?";
        insert_Comicbook = insert_Comicbook + ",purchase= ?";
        insert_Comicbook = insert_Comicbook + ",price= ?";
        insert_Comicbook = insert_Comicbook + ",released= ?";
        insert_Comicbook = insert_Comicbook + ",creators= ?";
        insert_Comicbook = insert_Comicbook + ",cover_by= ?";
        insert_Comicbook = insert_Comicbook + ",art_by= ?";
        insert_Comicbook = insert_Comicbook + ",written_by= ?";
        insert_Comicbook = insert_Comicbook + ",publisher= ?";
        insert_Comicbook = insert_Comicbook + ",genres= ?";
        insert_Comicbook = insert_Comicbook + ",download_url= ?";
        insert_Comicbook = insert_Comicbook + ",status= ?";
        insert_Comicbook = insert_Comicbook + ",image= ?";
        insert_Comicbook = insert_Comicbook + ",bannerimage= ?";
        insert_Comicbook = insert_Comicbook + ",screenimage= ?";
        insert_Comicbook = insert_Comicbook + ",subscribe_days=?";
        insert_Comicbook = insert_Comicbook + ",fav=?";
        insert_Comicbook = insert_Comicbook + ",strip=?";
        insert_Comicbook = insert_Comicbook + ",vote=?";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads=?";
        insert_Comicbook = insert_Comicbook + ",language=?";
        insert_Comicbook = insert_Comicbook + ",strip_name=?";
        insert_Comicbook = insert_Comicbook + ",added_date=?";
        insert_Comicbook = insert_Comicbook + " where comicbook_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Same update for tbl_comicbook_main. It includes book_type after subscribe_days, but not
     * down_status; down_status is changed only through getcomicbookmainpurchasedupdateQuery.
     */
    public String getcomicbookmainupdateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_comicbook_main" + " SET";
        insert_Comicbook = insert_Comicbook + " category_id = ?";
        insert_Comicbook = insert_Comicbook + ",comicbook_category = ?";
        insert_Comicbook = insert_Comicbook + ",bookname = ?";
        insert_Comicbook = insert_Comicbook + ",rating= ?";
        insert_Comicbook = insert_Comicbook + ",pagecount= ?";
        insert_Comicbook = insert_Comicbook + ",description= ?";
        insert_Comicbook = insert_Comicbook + ",purchase= ?";
        insert_Comicbook = insert_Comicbook + ",price= ?";
        insert_Comicbook = insert_Comicbook + ",released= ?";
        insert_Comicbook = insert_Comicbook + ",creators= ?";
        insert_Comicbook = insert_Comicbook + ",cover_by= ?";
        insert_Comicbook = insert_Comicbook + ",art_by= ?";
        insert_Comicbook = insert_Comicbook + ",written_by= ?";
        insert_Comicbook = insert_Comicbook + ",publisher= ?";
        insert_Comicbook = insert_Comicbook + ",genres= ?";
        insert_Comicbook = insert_Comicbook + ",download_url= ?";
        insert_Comicbook = insert_Comicbook + ",status= ?";
        insert_Comicbook = insert_Comicbook + ",image= ?";
        insert_Comicbook = insert_Comicbook + ",bannerimage= ?";
        insert_Comicbook = insert_Comicbook + ",screenimage= ?";
        insert_Comicbook = insert_Comicbook + ",subscribe_days=?";
        insert_Comicbook = insert_Comicbook + ",book_type=?";
        insert_Comicbook = insert_Comicbook + ",fav=?";
        insert_Comicbook = insert_Comicbook + ",strip=?";
        insert_Comicbook = insert_Comicbook + ",vote=?";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads=?";
        insert_Comicbook = insert_Comicbook + ",language=?";
        insert_Comicbook = insert_Comicbook + ",strip_name=?";
        insert_Comicbook = insert_Comicbook + ",added_date=?";
        insert_Comicbook = insert_Comicbook + " where comicbook_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Changes only down_status on tbl_comicbook_main for the given comicbook_id, leaving every
     * other column as it is; one placeholder is bound.
     */
    public String getcomicbookmainpurchasedupdateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_comicbook_main" + " SET";
        insert_Comicbook = insert_Comicbook + " down_status =?";
        insert_Comicbook = insert_Comicbook + " where comicbook_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Updates tbl_comicbook_catimagelist without category_id, strip_name or added_date.
     * Placeholder 1 is comicbook_category and the last is language.
     */
    public String getComicbookimagelistUpdateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_comicbook_catimagelist" + " SET";
        insert_Comicbook = insert_Comicbook + " comicbook_category = ?";
        insert_Comicbook = insert_Comicbook + ",bookname = ?";
        insert_Comicbook = insert_Comicbook + ",rating= ?";
        insert_Comicbook = insert_Comicbook + ",pagecount= ?";
        insert_Comicbook = insert_Comicbook + ",description= ?";
        insert_Comicbook = insert_Comicbook + ",purchase= ?";
        insert_Comicbook = insert_Comicbook + ",price= ?";
        insert_Comicbook = insert_Comicbook + ",released= ?";
        insert_Comicbook = insert_Comicbook + ",creators= ?";
        insert_Comicbook = insert_Comicbook + ",cover_by= ?";
        insert_Comicbook = insert_Comicbook + ",art_by= ?";
        insert_Comicbook = insert_Comicbook + ",written_by= ?";
        insert_Comicbook = insert_Comicbook + ",publisher= ?";
        insert_Comicbook = insert_Comicbook + ",genres= ?";
        insert_Comicbook = insert_Comicbook + ",download_url= ?";
        insert_Comicbook = insert_Comicbook + ",status= ?";
        insert_Comicbook = insert_Comicbook + ",image= ?";
        insert_Comicbook = insert_Comicbook + ",bannerimage= ?";
        insert_Comicbook = insert_Comicbook + ",screenimage= ?";
        insert_Comicbook = insert_Comicbook + ",subscribe_days= ?";
        insert_Comicbook = insert_Comicbook + ",fav= ?";
        insert_Comicbook = insert_Comicbook + ",strip= ?";
        insert_Comicbook = insert_Comicbook + ",vote= ?";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads= ?";
        insert_Comicbook = insert_Comicbook + ",language= ?";
        insert_Comicbook = insert_Comicbook + " where comicbook_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Inserts a purchase record with six positional values, starting with purchase_id and ending
     * with subscription_days.
     */
    public String getPurchaseInsertQuery() {
        String insert_Comicbook;
        insert_Comicbook = "INSERT INTO tbl_purchase_details";
        insert_Comicbook = insert_Comicbook + "(purchase_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_id";
        insert_Comicbook = insert_Comicbook + ",category_id";
        insert_Comicbook = insert_Comicbook + ",purchase_type";
        insert_Comicbook = insert_Comicbook + ",purchase_date";
        insert_Comicbook = insert_Comicbook + ",subscription_days";
        insert_Comicbook = insert_Comicbook + ")";
        insert_Comicbook = insert_Comicbook + "values(?,?,?,?,?,?)";
        return insert_Comicbook;
    }

    /**
     * Matches on comicbook_id, so every purchase row for that book gets the same five bound
     * values, purchase_id included.
     */
    public String getPurchaseUpadateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_purchase_details" + " SET";
        insert_Comicbook = insert_Comicbook + " purchase_id" + " =?";
        insert_Comicbook = insert_Comicbook + ",category_id=?";
        insert_Comicbook = insert_Comicbook + ",purchase_type=?";
        insert_Comicbook = insert_Comicbook + ",purchase_date=?";
        insert_Comicbook = insert_Comicbook + ",subscription_days=?";
        insert_Comicbook = insert_Comicbook + " where comicbook_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Insert for tbl_comicbook_catimagelist with 27 columns. It stops at language, with no
     * strip_name or added_date, unlike the tbl_comicbook insert.
     */
    public String getComicbookimagelistQuery() {
        String insert_Comicbook;
        insert_Comicbook = "INSERT INTO tbl_comicbook_catimagelist";
        insert_Comicbook = insert_Comicbook + "(category_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_id";
        insert_Comicbook = insert_Comicbook + ",comicbook_category";
        insert_Comicbook = insert_Comicbook + ",bookname";
        insert_Comicbook = insert_Comicbook + ",rating";
        insert_Comicbook = insert_Comicbook + ",pagecount";
        insert_Comicbook = insert_Comicbook + ",description";
        insert_Comicbook = insert_Comicbook + ",purchase";
        insert_Comicbook = insert_Comicbook + ",price";
        insert_Comicbook = insert_Comicbook + ",released";
        insert_Comicbook = insert_Comicbook + ",creators";
        insert_Comicbook = insert_Comicbook + ",cover_by";
        insert_Comicbook = insert_Comicbook + ",art_by";
        insert_Comicbook = insert_Comicbook + ",written_by";
        insert_Comicbook = insert_Comicbook + ",publisher";
        insert_Comicbook = insert_Comicbook + ",genres";
        insert_Comicbook = insert_Comicbook + ",download_url";
        insert_Comicbook = insert_Comicbook + ",status";
        insert_Comicbook = insert_Comicbook + ",image";
        insert_Comicbook = insert_Comicbook + ",bannerimage";
        insert_Comicbook = insert_Comicbook + ",screenimage";
        insert_Comicbook = insert_Comicbook + ",subscribe_days";
        insert_Comicbook = insert_Comicbook + ",fav";
        insert_Comicbook = insert_Comicbook + ",strip";
        insert_Comicbook = insert_Comicbook + ",vote";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads";
        insert_Comicbook = insert_Comicbook + ",language";
        insert_Comicbook = insert_Comicbook + ")";
        insert_Comicbook = insert_Comicbook + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insert_Comicbook;
    }

    /**
     * Insert for tbl_comicbook_old with 28 columns. It ends with strip_name and has no added_date.
     */
    public String getComicbookoldInsertQuery() {
        String insert_Comicbook_old;
        insert_Comicbook_old = "INSERT INTO tbl_comicbook_old";
        insert_Comicbook_old = insert_Comicbook_old + "(category_id";
        insert_Comicbook_old = insert_Comicbook_old + ",comicbook_id";
        insert_Comicbook_old = insert_Comicbook_old + ",comicbook_category";
        insert_Comicbook_old = insert_Comicbook_old + ",bookname";
        insert_Comicbook_old = insert_Comicbook_old + ",rating";
        insert_Comicbook_old = insert_Comicbook_old + ",pagecount";
        insert_Comicbook_old = insert_Comicbook_old + ",description";
        insert_Comicbook_old = insert_Comicbook_old + ",purchase";
        insert_Comicbook_old = insert_Comicbook_old + ",price";
        insert_Comicbook_old = insert_Comicbook_old + ",released";
        insert_Comicbook_old = insert_Comicbook_old + ",creators";
        insert_Comicbook_old = insert_Comicbook_old + ",cover_by";
        insert_Comicbook_old = insert_Comicbook_old + ",art_by";
        insert_Comicbook_old = insert_Comicbook_old + ",written_by";
        insert_Comicbook_old = insert_Comicbook_old + ",publisher";
        insert_Comicbook_old = insert_Comicbook_old + ",genres";
        insert_Comicbook_old = insert_Comicbook_old + ",download_url";
        insert_Comicbook_old = insert_Comicbook_old + ",status";
        insert_Comicbook_old = insert_Comicbook_old + ",image";
        insert_Comicbook_old = insert_Comicbook_old + ",bannerimage";
        insert_Comicbook_old = insert_Comicbook_old + ",screenimage";
        insert_Comicbook_old = insert_Comicbook_old + ",subscribe_days";
        insert_Comicbook_old = insert_Comicbook_old + ",fav";
        insert_Comicbook_old = insert_Comicbook_old + ",strip";
        insert_Comicbook_old = insert_Comicbook_old + ",vote";
        insert_Comicbook_old = insert_Comicbook_old + ",no_of_downloads";
        insert_Comicbook_old = insert_Comicbook_old + ",language";
        insert_Comicbook_old = insert_Comicbook_old + ",strip_name";
        insert_Comicbook_old = insert_Comicbook_old + ")";
        insert_Comicbook_old = insert_Comicbook_old + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insert_Comicbook_old;
    }

    /**
     * Update for tbl_comicbook_old covering every inserted column except comicbook_id, ending with
     * strip_name.
     */
    public String getComicbookoldUpdateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_comicbook_old" + " SET";
        insert_Comicbook = insert_Comicbook + " category_id = ?";
        insert_Comicbook = insert_Comicbook + ",comicbook_category = ?";
        insert_Comicbook = insert_Comicbook + ",bookname = ?";
        insert_Comicbook = insert_Comicbook + ",rating= ?";
        insert_Comicbook = insert_Comicbook + ",pagecount= ?";
        insert_Comicbook = insert_Comicbook + ",description= ?";
        insert_Comicbook = insert_Comicbook + ",purchase= ?";
        insert_Comicbook = insert_Comicbook + ",price= ?";
        insert_Comicbook = insert_Comicbook + ",released= ?";
        insert_Comicbook = insert_Comicbook + ",creators= ?";
        insert_Comicbook = insert_Comicbook + ",cover_by= ?";
        insert_Comicbook = insert_Comicbook + ",art_by= ?";
        insert_Comicbook = insert_Comicbook + ",written_by= ?";
        insert_Comicbook = insert_Comicbook + ",publisher= ?";
        insert_Comicbook = insert_Comicbook + ",genres= ?";
        insert_Comicbook = insert_Comicbook + ",download_url= ?";
        insert_Comicbook = insert_Comicbook + ",status= ?";
        insert_Comicbook = insert_Comicbook + ",image= ?";
        insert_Comicbook = insert_Comicbook + ",bannerimage= ?";
        insert_Comicbook = insert_Comicbook + ",screenimage= ?";
        insert_Comicbook = insert_Comicbook + ",subscribe_days= ?";
        insert_Comicbook = insert_Comicbook + ",fav= ?";
        insert_Comicbook = insert_Comicbook + ",strip= ?";
        insert_Comicbook = insert_Comicbook + ",vote= ?";
        insert_Comicbook = insert_Comicbook + ",no_of_downloads= ?";
        insert_Comicbook = insert_Comicbook + ",language= ?";
        insert_Comicbook = insert_Comicbook + ",strip_name=?";
        insert_Comicbook = insert_Comicbook + " where comicbook_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Insert for tbl_mycomic with 26 columns. type and user_id follow image, and there are no
     * bannerimage, screenimage, subscribe_days, strip_name or added_date columns, so binding code
     * shared with the other comic tables does not fit here.
     */
    public String getmycomicInsertQuery() {
        String insert_Comicbook_old;
        insert_Comicbook_old = "INSERT INTO tbl_mycomic";
        insert_Comicbook_old = insert_Comicbook_old + "(category_id";
        insert_Comicbook_old = insert_Comicbook_old + ",comicbook_id";
        insert_Comicbook_old = insert_Comicbook_old + ",comicbook_category";
        insert_Comicbook_old = insert_Comicbook_old + ",bookname";
        insert_Comicbook_old = insert_Comicbook_old + ",rating";
        insert_Comicbook_old = insert_Comicbook_old + ",pagecount";
        insert_Comicbook_old = insert_Comicbook_old + ",description";
        insert_Comicbook_old = insert_Comicbook_old + ",purchase";
        insert_Comicbook_old = insert_Comicbook_old + ",price";
        insert_Comicbook_old = insert_Comicbook_old + ",released";
        insert_Comicbook_old = insert_Comicbook_old + ",creators";
        insert_Comicbook_old = insert_Comicbook_old + ",cover_by";
        insert_Comicbook_old = insert_Comicbook_old + ",art_by";
        insert_Comicbook_old = insert_Comicbook_old + ",written_by";
        insert_Comicbook_old = insert_Comicbook_old + ",publisher";
        insert_Comicbook_old = insert_Comicbook_old + ",genres";
        insert_Comicbook_old = insert_Comicbook_old + ",download_url";
        insert_Comicbook_old = insert_Comicbook_old + ",status";
        insert_Comicbook_old = insert_Comicbook_old + ",image";
        insert_Comicbook_old = insert_Comicbook_old + ",type";
        insert_Comicbook_old = insert_Comicbook_old + ",user_id";
        insert_Comicbook_old = insert_Comicbook_old + ",fav";
        insert_Comicbook_old = insert_Comicbook_old + ",strip";
        insert_Comicbook_old = insert_Comicbook_old + ",vote";
        insert_Comicbook_old = insert_Comicbook_old + ",no_of_downloads";
        insert_Comicbook_old = insert_Comicbook_old + ",language";
        insert_Comicbook_old = insert_Comicbook_old + ")";
        insert_Comicbook_old = insert_Comicbook_old + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insert_Comicbook_old;
    }

    /**
     * Inserts a banner row with eight positional values, book_id first and language last.
     */
    public String getBannerQuery() {
        String insert_banner;
        insert_banner = "INSERT INTO tbl_banner";
        insert_banner = insert_banner + "(book_id";
        insert_banner = insert_banner + ",category_id";
        insert_banner = insert_banner + ",bannerimage";
        insert_banner = insert_banner + ",filepath";
        insert_banner = insert_banner + ",status";
        insert_banner = insert_banner + ",added_date";
        insert_banner = insert_banner + ",released";
        insert_banner = insert_banner + ",language";
        insert_banner = insert_banner + ")";
        insert_banner = insert_banner + "values(?,?,?,?,?,?,?,?)";
        return insert_banner;
    }

    /**
     * Updates the banner row whose book_id equals the argument. book_id is not among the seven
     * bound columns, which start with category_id.
     */
    public String getBannerUpdateQuery(int comicbook_id) {
        String insert_Comicbook;
        insert_Comicbook = "UPDATE  tbl_banner" + " SET";
        insert_Comicbook = insert_Comicbook + " category_id = ?";
        insert_Comicbook = insert_Comicbook + ",bannerimage= ?";
        insert_Comicbook = insert_Comicbook + ",filepath= ?";
        insert_Comicbook = insert_Comicbook + ",status= ?";
        insert_Comicbook = insert_Comicbook + ",added_date= ?";
        insert_Comicbook = insert_Comicbook + ",released= ?";
        insert_Comicbook = insert_Comicbook + ",language= ?";
        insert_Comicbook = insert_Comicbook + " where book_id = " + comicbook_id;
        return insert_Comicbook;
    }

    /**
     * Adds a tbl_download_time row with type and lastdownload bound in that order;
     * getnewstimetableUpdate later changes lastdownload for a row found by its type.
     */
    public String getmaxtimetable() {
        String insert_category;
        insert_category = "INSERT INTO tbl_download_time";
        insert_category = insert_category + "(type";
        insert_category = insert_category + ",lastdownload";
        insert_category = insert_category + ")";
        insert_category = insert_category + "values(?,?)";
        return insert_category;
    }

}
