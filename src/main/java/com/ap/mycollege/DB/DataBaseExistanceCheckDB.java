/*
 * Keeps one SQLCipher-encrypted copy of a database bundled in the app's assets and hands out one
 * shared writable connection to it. On first construction, createDataBase checks whether the
 * database file exists; if it does not, the helper creates the file, the asset is copied over it,
 * and encryptDB rewrites it as an encrypted copy keyed by DBpassword. getInstance must be called
 * before getWritableDB, which opens through the static instance and caches the connection in the
 * static myDataBase. When that connection is first opened, onUpgrade applies schema changes from
 * the stored version up to DATABASE_VERSION.
 */
package com.ap.mycollege.DB;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DataBaseExistanceCheckDB extends SQLiteOpenHelper {

    /**
     * Set in the constructor before createDataBase runs; checkDataBase and copyDataBase both
     * depend on it.
     */
    private static String DB_PATH;

    private static DataBaseExistanceCheckDB instance;

    private static final String DATABASE_NAME = "STMS_ENCRYPTED.sqlite";
    /**
     * The helper compares this with the version stored in the file when it opens the database; a
     * lower stored version runs onUpgrade.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * Static cache shared by getWritableDB and close; once set, later getWritableDB calls return
     * it as is.
     */
    private static SQLiteDatabase myDataBase;
    private Context myContext;
    /**
     * Used both to encrypt the copied file and to open it; a file encrypted under one key cannot
     * be opened with another.
     */
    private String DBpassword = "DB_PASSWORD_PLACEHOLDER";
    /**
     * Bundled source file; it is copied to the path of DATABASE_NAME, so the asset name and the
     * stored name differ.
     */
    private static final String ASSET_DATABASE_NAME = "STMS.sqlite";

    /**
     * Private, so instances come only through getInstance. The Error that createDataBase throws
     * when the copy fails is not caught by the IOException handler here and escapes the
     * constructor.
     */
    private DataBaseExistanceCheckDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getPath();
        this.myContext = context.getApplicationContext();
        try {
            createDataBase(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Check if the database file already exists.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Tests only that the file exists, not that it is a valid or encrypted database.
        boolean checkDB = false;
        File dbFile = new File(DB_PATH);
        if (dbFile.exists())
            checkDB = true;
        return checkDB;
    }

    /**
     * Copies the bundled asset database over the database file.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(ASSET_DATABASE_NAME);

        // Path to the database file
        String outFileName = DB_PATH;
        //Open the database file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1 at end of stream; FileOutputStream
        // truncates the target first, so the file's previous contents are replaced.
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

//Encryption
    public static void encryptDB(Context context, String originalDB, String DBPassword) throws IOException {
        // Export the plaintext database into an encrypted temporary copy
         File originalFile = context.getDatabasePath(originalDB);

        // Does nothing when the named database file is missing. Otherwise the file is exported
        // into a temporary file in the cache directory, which then takes the original's place, so
        // callers keep the same path but the content is encrypted with DBPassword.
        if (originalFile.exists()) {
            File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
            SQLiteDatabase db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
            db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newFile.getAbsolutePath(), DBPassword));
            // Copies the schema and rows of the main database into the attached, keyed database.
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted;");

            // The source's user version is read before closing and written into the new file
            // below, so after encryption the helper still compares DATABASE_VERSION against the
            // asset's version.
            int version = db.getVersion();
            db.close();

            // Open the newly created "encrypted" database with the supplied password to set the version
            db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), DBPassword, null, SQLiteDatabase.OPEN_READWRITE);
            db.setVersion(version);
            db.close();

            // Deleting first clears the path so the rename can move the encrypted copy onto it.
            originalFile.delete();
            newFile.renameTo(originalFile);
        }
    }


    /**
     * The first call builds the instance, which may copy and encrypt the asset; later calls return
     * that same instance whatever context they pass.
     */
    public static DataBaseExistanceCheckDB getInstance(Context ctx) {

        // Use the application context.
        if (instance == null) {
            instance = new DataBaseExistanceCheckDB(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Left empty because the schema comes from the copied asset, which overwrites the file the
     * helper creates in createDataBase.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Each branch holds every step from its version up to 7, and only one branch runs, so any
     * stored version from 1 to 6 reaches the current schema in one call. For example, oldVersion 5
     * runs six statements: three MATERIAL_DETAILS columns, SubCategoryCode on TEO_Details and the
     * two Indent_Data URL columns. newVersion is not read. Adding a version means appending its
     * steps to every branch and adding a branch for version 7.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion == 1) {

            String addcolum = "ALTER TABLE \"WORK_DETAILS\" ADD \"SUB_WORK_ID\" VARCHAR2(30)";
            sqLiteDatabase.execSQL(addcolum);
            String addcolum2 = "ALTER TABLE \"WORK_DETAILS\" ADD \"SUB_WORK_NAME\" VARCHAR2(30);";
            sqLiteDatabase.execSQL(addcolum2);
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"PROJECT_NAME\" VARCHAR2(100);");
            sqLiteDatabase.execSQL("ALTER TABLE \"SCHOOL_DETAILS_FE\" ADD \"PROJECT_NAME\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"SCHOOL_DETAILS_FE\" ADD \"CATEGORY\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("CREATE TABLE \"RWSWORKTYPE\" (\"SCHOOL_ID\" VARCHAR2, \"WORK_TYPE_NAME\" VARCHAR2, \"SUB_TYPE_NAME\" VARCHAR2, \"DTYPE\" VARCHAR2, \"VALUE\" VARCHAR2, \"COLMN\" VARCHAR2, \"ROLE\" VARCHAR2, \"USER_ID\" VARCHAR2, \"PHASE\" VARCHAR2, \"CAPTURE_TYPE\" VARCHAR2);");
            sqLiteDatabase.execSQL("CREATE TABLE \"SCHOOL_DETAILS_STAGES\" (\"SCHOOL_ID\" VARCHAR2(20), \"SCHOOL_NAME\" VARCHAR2(20), \"VILLAGE\" VARCHAR2(20), \"PROJECT_NAME\" VARCHAR2(20), \"CATEGORY\" VARCHAR2(20), \"CATEGORY_ID\" VARCHAR2(20), \"CATEGORY_NAME\" VARCHAR2(20), \"SUB_CATEGORY_ID\" VARCHAR2(20), \"SUB_CATEGORY_NAME\" VARCHAR2(20), \"TYPE\" VARCHAR2(20), \"USER_ID\" VARCHAR2(20), \"ROLE\" VARCHAR2(20), \"PHASE\" VARCHAR2(20));");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"VALIDATE_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_GST\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"TEO_Details\" ADD \"SubCategoryCode\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"FileUrl\" VARCHAR2(300);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"UploadedFileUrl\" VARCHAR2(300);");
        } else if (oldVersion == 2) {

            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"PROJECT_NAME\" VARCHAR2(100);");
            sqLiteDatabase.execSQL("ALTER TABLE \"SCHOOL_DETAILS_FE\" ADD \"PROJECT_NAME\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"SCHOOL_DETAILS_FE\" ADD \"CATEGORY\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("CREATE TABLE \"RWSWORKTYPE\" (\"SCHOOL_ID\" VARCHAR2, \"WORK_TYPE_NAME\" VARCHAR2, \"SUB_TYPE_NAME\" VARCHAR2, \"DTYPE\" VARCHAR2, \"VALUE\" VARCHAR2, \"COLMN\" VARCHAR2, \"ROLE\" VARCHAR2, \"USER_ID\" VARCHAR2, \"PHASE\" VARCHAR2, \"CAPTURE_TYPE\" VARCHAR2);");
            sqLiteDatabase.execSQL("CREATE TABLE \"SCHOOL_DETAILS_STAGES\" (\"SCHOOL_ID\" VARCHAR2(20), \"SCHOOL_NAME\" VARCHAR2(20), \"VILLAGE\" VARCHAR2(20), \"PROJECT_NAME\" VARCHAR2(20), \"CATEGORY\" VARCHAR2(20), \"CATEGORY_ID\" VARCHAR2(20), \"CATEGORY_NAME\" VARCHAR2(20), \"SUB_CATEGORY_ID\" VARCHAR2(20), \"SUB_CATEGORY_NAME\" VARCHAR2(20), \"TYPE\" VARCHAR2(20), \"USER_ID\" VARCHAR2(20), \"ROLE\" VARCHAR2(20), \"PHASE\" VARCHAR2(20));");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"VALIDATE_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_GST\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"TEO_Details\" ADD \"SubCategoryCode\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"FileUrl\" VARCHAR2(300);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"UploadedFileUrl\" VARCHAR2(300);");
        } else if (oldVersion == 3) {
            sqLiteDatabase.execSQL("ALTER TABLE \"SCHOOL_DETAILS_FE\" ADD \"PROJECT_NAME\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"SCHOOL_DETAILS_FE\" ADD \"CATEGORY\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("CREATE TABLE \"RWSWORKTYPE\" (\"SCHOOL_ID\" VARCHAR2, \"WORK_TYPE_NAME\" VARCHAR2, \"SUB_TYPE_NAME\" VARCHAR2, \"DTYPE\" VARCHAR2, \"VALUE\" VARCHAR2, \"COLMN\" VARCHAR2, \"ROLE\" VARCHAR2, \"USER_ID\" VARCHAR2, \"PHASE\" VARCHAR2, \"CAPTURE_TYPE\" VARCHAR2);");
            sqLiteDatabase.execSQL("CREATE TABLE \"SCHOOL_DETAILS_STAGES\" (\"SCHOOL_ID\" VARCHAR2(20), \"SCHOOL_NAME\" VARCHAR2(20), \"VILLAGE\" VARCHAR2(20), \"PROJECT_NAME\" VARCHAR2(20), \"CATEGORY\" VARCHAR2(20), \"CATEGORY_ID\" VARCHAR2(20), \"CATEGORY_NAME\" VARCHAR2(20), \"SUB_CATEGORY_ID\" VARCHAR2(20), \"SUB_CATEGORY_NAME\" VARCHAR2(20), \"TYPE\" VARCHAR2(20), \"USER_ID\" VARCHAR2(20), \"ROLE\" VARCHAR2(20), \"PHASE\" VARCHAR2(20));");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"VALIDATE_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_GST\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"TEO_Details\" ADD \"SubCategoryCode\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"FileUrl\" VARCHAR2(300);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"UploadedFileUrl\" VARCHAR2(300);");
        } else if (oldVersion == 4) {
            sqLiteDatabase.execSQL("CREATE TABLE \"SCHOOL_DETAILS_STAGES\" (\"SCHOOL_ID\" VARCHAR2(20), \"SCHOOL_NAME\" VARCHAR2(20), \"VILLAGE\" VARCHAR2(20), \"PROJECT_NAME\" VARCHAR2(20), \"CATEGORY\" VARCHAR2(20), \"CATEGORY_ID\" VARCHAR2(20), \"CATEGORY_NAME\" VARCHAR2(20), \"SUB_CATEGORY_ID\" VARCHAR2(20), \"SUB_CATEGORY_NAME\" VARCHAR2(20), \"TYPE\" VARCHAR2(20), \"USER_ID\" VARCHAR2(20), \"ROLE\" VARCHAR2(20), \"PHASE\" VARCHAR2(20));");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"VALIDATE_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_GST\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"TEO_Details\" ADD \"SubCategoryCode\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"FileUrl\" VARCHAR2(300);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"UploadedFileUrl\" VARCHAR2(300);");
        } else if (oldVersion == 5) {
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"VALIDATE_RATE\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"MATERIAL_DETAILS\" ADD \"MAX_GST\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"TEO_Details\" ADD \"SubCategoryCode\" VARCHAR2(20);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"FileUrl\" VARCHAR2(300);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"UploadedFileUrl\" VARCHAR2(300);");
        } else if (oldVersion == 6) {
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"FileUrl\" VARCHAR2(300);");
            sqLiteDatabase.execSQL("ALTER TABLE \"Indent_Data\" ADD \"UploadedFileUrl\" VARCHAR2(300);");
        }
    }

    /**
     * Needs getInstance to have run, because it opens through the static instance; the first call
     * opens with DBpassword, running onUpgrade if needed, and later calls return the cached
     * connection.
     */
    public synchronized SQLiteDatabase getWritableDB() {
        if (myDataBase == null)
            myDataBase = instance.getWritableDatabase(DBpassword);
        return myDataBase;
    }

    /**
     * When the file already exists this does nothing, so the asset is copied and encrypted only
     * once per install.
     */
    public void createDataBase(Context context) throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {
            //By calling this method an empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase(DBpassword);
            // Released before the copy so the helper holds no open connection to the file being
            // overwritten.
            this.close();
            try {
                copyDataBase();
                // Runs after the copy, exporting the freshly copied file at the same path into an
                // encrypted one keyed by DBpassword.
                encryptDB(context,DATABASE_NAME,DBpassword);
            } catch (IOException e) {
                // The IOException becomes an unchecked Error, so a failed copy or encryption stops
                // construction instead of leaving a half-built instance.
                throw new Error("Error copying database");
            }
        }

    }


}
