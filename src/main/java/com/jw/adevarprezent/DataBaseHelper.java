/*
 * Gives the app access to a prebuilt SQLite file shipped in assets. When no file exists in the
 * app's databases directory, the constructor and createdatabase have copydatabase copy
 * assets/BibleBook.sqlite there byte for byte. opendatabase then opens that file read-write into
 * myDataBase. Every query and update method uses myDataBase directly, not SQLiteOpenHelper's own
 * handle, so opendatabase must have run first. Update methods write rows taken from lists of
 * string maps, parsing values to int where the columns need them; query methods walk a cursor and
 * return HashMaps keyed by position or by a column value.
 */
package com.jw.adevarprezent;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DataBaseHelper extends SQLiteOpenHelper{ 

    //The Android's default system path of your application database.
private static String DB_PATH = "/data/data/com.jw.adevarprezent/databases/";


/**
 * Used both as the asset name and as the file name on disk.
 */
private static String DB_NAME = "BibleBook.sqlite";


/**
 * Set by opendatabase and closed in close; close does not reset it to null, so opendatabase checks
 * isOpen before reusing it.
 */
private SQLiteDatabase myDataBase; 

private final Context myContext = null;
String TableName;
 /**
  * Shared cursor field, used only by getQuestions; the other queries use local cursors.
  */
 Cursor  cursor;
Date d;

HashMap<Integer,String> Data_ID;
HashMap<Integer,String> Data_NAME;
int count_id=0;


ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
/**
 * The context kept for copydatabase to open the asset.
 */
private Context mycontext;
public DataBaseHelper(Context context) throws IOException { 


// Version 1 is fixed and onCreate and onUpgrade are empty, so SQLiteOpenHelper never builds the
// schema; every table comes from the copied file.
super(context,DB_NAME,null,1);
this.mycontext=context;
// DB_PATH is static and is overwritten on every construction with the device's real databases
// directory, replacing the hard-coded default.
DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
boolean dbexist = checkdatabase(); 
if(dbexist)
{
// Only an existing file is opened here; after a copy, the caller still has to call opendatabase.
opendatabase();
}
else
{
System.out.println("Database doesn't exist");
createdatabase();

}

}
public void createdatabase() throws IOException
{
boolean dbexist = checkdatabase();
if(dbexist)
{

}
else
{

// Makes SQLiteOpenHelper create the databases directory and an empty database file, so the
// FileOutputStream in copydatabase has a directory to write into; the copy then overwrites that
// empty file.
this.getReadableDatabase();

try
{

copydatabase();

} 
catch(IOException e)
{

// Callers that catch IOException never see a failed copy, because it surfaces as an Error.
throw new Error("Error copying database");

}
}

}

/**
 * Tests only that the file exists; a truncated or empty file still counts as present.
 */
private boolean checkdatabase() {

boolean checkdb = false;

try
{
String myPath = DB_PATH + DB_NAME;
File dbfile = new File(myPath);
 
checkdb = dbfile.exists();
}
catch(SQLiteException e)
{

System.out.println("Database doesn't exist");

}

return checkdb;
}

private void copydatabase() throws IOException
{

//Open your local db as the input stream

InputStream myinput = mycontext.getAssets().open(DB_NAME);
// Path to the just created empty db
String outfilename = DB_PATH + DB_NAME;

//Open the empty db as the output stream

OutputStream myoutput = new FileOutputStream(outfilename);

// transfer bytes from the inputfile to the outputfile
byte[] buffer = new byte[1024];
// Copies in chunks of up to 1024 bytes, with length holding how many bytes the last read returned.
int length;

// read returns -1 at the end of the asset, which ends the loop.
while ((length = myinput.read(buffer))>0)
{

myoutput.write(buffer, 0, length);

}

//Close the streams
myoutput.flush();
myoutput.close();
myinput.close();

}  

/**
 * The early return keeps a second handle from being opened when the constructor has already opened
 * the file.
 */
public void opendatabase() throws SQLException
{

//Open the database, unless this helper holds it open already
if(myDataBase != null && myDataBase.isOpen())
	return;
String mypath = DB_PATH + DB_NAME;
// Without the CREATE flag a missing file is not created, and openDatabase throws SQLiteException
// instead.
myDataBase = SQLiteDatabase.openDatabase(mypath,null,SQLiteDatabase.OPEN_READWRITE);

}

@Override
public synchronized void close()
{

    // Closes the handle from opendatabase, then the one SQLiteOpenHelper holds from
    // getReadableDatabase.
    if(myDataBase != null)
 myDataBase.close();

super.close();

}

/**
 * Left empty because the schema ships inside the asset file.
 */
@Override
public void onCreate(SQLiteDatabase db) {

}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

}



public void Update_hits(ArrayList<HashMap<String, String>> webservice_hits){
	
	String q_id = null,hits=null;
	
	  // Each map needs numeric "hits" and "q_id" strings. parseInt throws on null or non-numeric
	  // text, which stops the loop; updates already run are kept because there is no transaction.
	  for(int i=0;i<webservice_hits.size();i++)
	  {
		  
		
		    hits = webservice_hits.get(i).get("hits");
		  	q_id=webservice_hits.get(i).get("q_id");
			
		  	int hits_int=Integer.parseInt(hits);
			int q_id_int=Integer.parseInt(q_id);
			
			Log.i("Database : updatehits"," "+hits_int+" "+q_id_int);
			myDataBase.execSQL("UPDATE questions SET hits = "+hits_int+" WHERE q_id = "+q_id_int+";");
		  
		  
	  }
	
}

public  HashMap<Integer,String> getNewQuestions()
{
  
   HashMap<Integer,String> questions=new HashMap<Integer, String>();
   
   
   // Keys are positions and values the question text, newest id first. Ids 3, 5, 8 give {0:text of
   // 8, 1:text of 5, 2:text of 3}. An empty table gives an empty map, because isAfterLast is true
   // on an empty cursor.
   Cursor cursor = myDataBase.rawQuery("SELECT q_id,question FROM questions ORDER BY q_id DESC;",null);
   cursor.moveToFirst();
   for(int i = 0; !cursor.isAfterLast(); i++)
   {
       questions.put(i,cursor.getString(1).toString());
       cursor.moveToNext();
   }
   cursor.close();
    return questions; 

}

public  HashMap<Integer,String> getMostPopular()
{
   HashMap<Integer,String> questions=new HashMap<Integer, String>();
   
   
   // Same shape as getNewQuestions, but position 0 holds the question with the most hits.
   Cursor cursor = myDataBase.rawQuery("SELECT q_id,question FROM questions ORDER BY hits DESC;",null);
   cursor.moveToFirst();
   for(int i = 0; !cursor.isAfterLast(); i++)
   {
       questions.put(i,cursor.getString(1).toString());
       cursor.moveToNext();
   }

   cursor.close();
    return questions; 

}


public void UpdateQuestions(ArrayList<HashMap<String, String>> webservice_questions) {

  
	
	String q_id = null,question=null,book=" ",verse=" ",answer=null,hit=null,timestamp=null;
	
	
	  // One row is inserted per map with bound arguments. book and verse are always a single
	  // space; q_id and hits are parsed to int first.
	  for(int i=0;i<webservice_questions.size();i++)
	  {
		
		q_id=webservice_questions.get(i).get("q_id");
		question=webservice_questions.get(i).get("question");
		book=" ";
		verse=" ";
		answer=webservice_questions.get(i).get("answer");
		hit=webservice_questions.get(i).get("hits");
		timestamp=webservice_questions.get(i).get("timestamp");
		
	
			int q_id_int=Integer.parseInt(q_id);
			int hits=Integer.parseInt(hit);
	

			myDataBase.execSQL("INSERT INTO questions(q_id,question,book,verse,answer,hits,timestamp) VALUES(?,?,?,?,?,?,?)",
					new Object[]{q_id_int, question, book, verse, answer, hits, timestamp});

	
	  }
	
	
}

public void Update_category_questions(ArrayList<HashMap<String, String>> webservice_category_questions) {
	String cat_id = null,q_id = null;
	  for(int i=0;i<webservice_category_questions.size();i++)
	  {
		
		cat_id = webservice_category_questions.get(i).get("cat_id");
		q_id=webservice_category_questions.get(i).get("q_id");
	
			
			
			// Both ids are parsed to int before they are quoted into the SQL text.
			int cat_id_int=Integer.parseInt(cat_id);
			int q_id_int=Integer.parseInt(q_id);
		
		
			myDataBase.execSQL("INSERT INTO category_questions(q_id,cat_id) VALUES('"+ q_id_int+"','"+cat_id_int+"')");

	
	  }
}

public void UpdateCategory(ArrayList<HashMap<String, String>> webservice_category) {
	String category=null,cat_id=null,image=null;
	  for(int i=0;i<webservice_category.size();i++)
	  {
		category = webservice_category.get(i).get("Name");
		cat_id=webservice_category.get(i).get("cat_id");
		// Every category row is stored with a single-space image value.
		image=" ";
	
			int cat_id_int=Integer.parseInt(cat_id);
		
		
			myDataBase.execSQL("INSERT INTO category(cat_id,Name,image) VALUES(?,?,?)",
					new Object[]{cat_id_int, category, image});
	  }
}


public Integer get_question_IDs_Count()
{
   
   // Counts the rows of category_questions by stepping the cursor, and also leaves the count in
   // count_id.
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM category_questions",null);
   cursor.moveToFirst();
   count_id=0;
   while(!cursor.isAfterLast())
   {
     count_id++;
      
        cursor.moveToNext();
   }
   cursor.close();
    return count_id; 

}

public  HashMap<Object,Object>get_question_IDs()
{
   
   HashMap<Object,Object> get_question_IDs=new HashMap<Object, Object>();
   
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM questions",null);
   cursor.moveToFirst();
   while(!cursor.isAfterLast())
   {
       get_question_IDs.clear();
       get_question_IDs.put(cursor.getString(0),cursor.getString(1));
      
        cursor.moveToNext();
   }
   cursor.close();
    return get_question_IDs; 

}


public  HashMap<Object,Object>get_cat_IDs()
{
   
   HashMap<Object,Object> get_cat_IDs=new HashMap<Object, Object>();
   
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM category",null);
   cursor.moveToFirst();
   while(!cursor.isAfterLast())
   {
       get_cat_IDs.clear();
       get_cat_IDs.put(cursor.getString(0),cursor.getString(1));
      
        cursor.moveToNext();
   }
   cursor.close();
    return get_cat_IDs; 

}


/**
 * Returns a LinkedHashMap so callers iterate the keys in q_id-descending order; cat_id is bound as
 * a parameter. Keys come from the first column of each row and values from the second.
 */
public HashMap<Object,Object> getQuestions_IDS(String cat_id)
 {
       
   HashMap<Object,Object>get_quest_IDs=new LinkedHashMap<Object,Object>();
    String[] namearr ={cat_id};
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM category_questions where cat_id = ? order by q_id desc",namearr);
   cursor.moveToFirst();
       
       while(!cursor.isAfterLast())
   {
       get_quest_IDs.put(cursor.getString(0),cursor.getString(1));
     
        cursor.moveToNext();
   }

   cursor.close();
    return get_quest_IDs; 

}



//get names of category from database
public HashMap<Object,Object>Get_Category()
 {
   
   // Maps the first column of each category row to its second; the HashMap keeps no order.
   HashMap<Object,Object> offline_data=new HashMap<Object,Object>();
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM category",null);
   cursor.moveToFirst();
   while(!cursor.isAfterLast())
   {
      
       offline_data.put(cursor.getString(0),cursor.getString(1));
    
        cursor.moveToNext();
   }

   cursor.close();
    return offline_data; 

}


/**
 * Writes to the shared cursor field, and closes it before returning.
 */
public HashMap<Object,Object> getQuestions(String data) 
 {
   
   HashMap<Object,Object> map_offline=new HashMap<Object,Object>();
   String[] namearr ={data};

  cursor = myDataBase.rawQuery("SELECT * FROM questions where q_id = ?",namearr);
  
   cursor.moveToFirst();
   while(!cursor.isAfterLast())
   {
      
       map_offline.put(cursor.getString(0),cursor.getString(1));
    
        cursor.moveToNext();
   }

   cursor.close();
   
    return map_offline; 

}


//maps question text to its answer
public HashMap<Object,Object> getPopularAnswers(String question) 
 {
   
   HashMap<Object,Object> map_offline=new HashMap<Object,Object>();
   String[] namearr ={question};

   // Matches the exact question text; several rows with the same text collapse into one entry
   // holding the last answer read.
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM questions where question = ?",namearr);
  
   cursor.moveToFirst();
   while(!cursor.isAfterLast())
   {
      
       map_offline.put(cursor.getString(1),cursor.getString(4));
    
        cursor.moveToNext();
   }

   cursor.close();
   
    return map_offline; 

}


//maps question text to its answer
public HashMap<Object,Object> getAnswers(String question_id) 
 {
   
   HashMap<Object,Object> map_offline=new HashMap<Object,Object>();
   String[] namearr ={question_id};

   // Looks up by id, with the key taken from column 1 and the answer from column 4 of the row.
   Cursor cursor = myDataBase.rawQuery("SELECT * FROM questions where q_id = ?",namearr);
  
   cursor.moveToFirst();
   while(!cursor.isAfterLast())
   {
      
       map_offline.put(cursor.getString(1),cursor.getString(4));
    
        cursor.moveToNext();
   }

   cursor.close();
   
    return map_offline; 

}

}
