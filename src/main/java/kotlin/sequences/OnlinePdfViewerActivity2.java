package kotlin.sequences;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.barteksc.pdfviewer.PDFView;

import da.ebook.hadith.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import garteto.AdFragment;
import garteto.DatabaseHelper;
import okio.Okio;

/**
 * Shows a book PDF opened from DOWNLOAD_LINK and, when a network is available, puts an AdFragment
 * into adViewLayout.
 */
public class OnlinePdfViewerActivity2 extends BaseActivity {
	
    public static final int DEFAULT_PAGE = 0;
    
    public String pdfUrl;
    public Toolbar toolbar;
    
    public String downloadLink = "";
	public String downloadStatus = "";
    
	/**
	 * A one-slot array lets the inner task hand the opened stream to onPostExecute, because
	 * doInBackground always returns null.
	 */
	public final InputStream[] streamHolder = new InputStream[1];
	public FragmentTransaction fragmentTransaction;

    public DatabaseHelper appSettings;
    
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pdf_viewer2);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        
        //Initialize Database Instance
    	appSettings = DatabaseHelper.getInstance(this);
    	
    	//Opening the Database to perform Read & Write operation
    	appSettings.openDatabase();
    	
    	int pageNo = 0;
    	if(appSettings.getSavedValue().length()>0){
    		//Converting String to Integer
    		pageNo = Integer.parseInt(appSettings.getSavedValue().toString());
    	}
    	
        RelativeLayout lytBannerText = (RelativeLayout) findViewById(R.id.startapp_banner_view_container);

        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
        	downloadStatus = extras.getString("DOWNLOAD_STATUS");
        	String bookName = extras.getString("BOOK_NAME");
        	toolbar.setTitle(bookName);
        	setSupportActionBar(toolbar);
        	
        	// DOWNLOAD_STATUS must be present in the extras, or this call throws
        	// NullPointerException.
        	if(downloadStatus.equals("Y")){
        		String bookId = extras.getString("BOOK_ID");
        		String haveRead = extras.getString("HAVE_READ");
        		
        		// A downloaded book is opened from its link in the content database.
        		Cursor book = appSettings.getBookDetails(bookId);
        		if (book.moveToFirst()) {
        			downloadLink = book.getString(8);
        		}
        		book.close();
        	}else{
        		 downloadLink = extras.getString("DOWNLOAD_LINK");
        	}
        }

        if(getSupportActionBar() != null){ 
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // pdfUrl stays "" when there are no extras or a downloaded book has no row; new URL("")
        // then throws MalformedURLException, an IOException, which the task catches.
        pdfUrl = downloadLink;
        PdfLoadTask loadTask = new PdfLoadTask(this);
        loadTask.execute(pdfUrl);
        
        
        if (isNetworkAvailable()){
        	((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
        	FragmentManager fm = getSupportFragmentManager();
        	this.fragmentTransaction = fm.beginTransaction();
        	this.fragmentTransaction.add(R.id.adViewLayout, new AdFragment(),null);
        	this.fragmentTransaction.commit();
        }
        
    }

    
    
    
    /**
     * Opens the PDF stream on a background thread.
     */
    public final class PdfLoadTask extends AsyncTask<String, Integer, InputStream> {
        public final ProgressDialog progressDialog;

        public PdfLoadTask(OnlinePdfViewerActivity2 activity) {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        public final void onPreExecute() {
            this.progressDialog.setMessage("PDF File is Loading, Please Wait ........");
            this.progressDialog.show();
        }

        @Override
        public final InputStream doInBackground(String... args) {
            try {
                // This reads the pdfUrl field, not args; if opening fails, the slot keeps its
                // previous value (null on first run). The PDF is read into memory here, off the
                // main thread, and handed over as an in-memory stream.
                InputStream in = new URL(pdfUrl).openStream();
                streamHolder[0] = new ByteArrayInputStream(Okio.buffer(Okio.source(in)).readByteArray());
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(InputStream o) {
            this.progressDialog.dismiss();
            // The progress dialog is swapped for the loading dialog, which the user can cancel.
            showLoadingDialog();
            loadingDialog.setCancelable(true);
            
            try {
            	InputStream inputStream = streamHolder[0];
            	((PDFView) findViewById(R.id.pdfView)).fromBytes(Okio.buffer(Okio.source(inputStream)).readByteArray())
            			.onLoad(nbPages -> dismissLoadingDialog()).onError(t -> dismissLoadingDialog()).load();
            } catch (Exception e) {
            	e.printStackTrace();
            	// No stream was opened: this dismisses the loading dialog shown above, so it does not
            	// stay on screen, and the user is told that the book could not be opened.
            	dismissLoadingDialog();
            	Toast.makeText(OnlinePdfViewerActivity2.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }






	@Override
	public final boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
