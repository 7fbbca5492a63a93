// Stand-in for AndroidPdfViewer's PDFView: a plain view that draws no pages. Loading opens the
// document from its source with PDFBox on the main looper and counts its pages, then calls the
// load listener and shows the default page. jumpTo and swipes change the page and call the
// page-change listener, a tap calls the tap listener, and a document that does not open calls the
// error listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.source.ByteArraySource;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.github.barteksc.pdfviewer.source.FileSource;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";

    private final GestureDetector gestureDetector;
    /**
     * The configuration of the last load; its listeners get this view's events.
     */
    private Configurator configurator;
    private int pageCount;
    private int currentPage;
    private boolean nightMode;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return configurator != null && configurator.onTapListener != null
                        && configurator.onTapListener.onTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (configurator == null || !configurator.enableSwipe) {
                    return false;
                }
                // A swipe towards the start of the axis moves on one page, the other way back one.
                float velocity = configurator.swipeHorizontal ? velocityX : velocityY;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FileSource(file));
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(new ByteArraySource(bytes));
    }

    /**
     * Pages count from 0; a page outside the document is taken to its first or last page. Before
     * a document has loaded this does nothing.
     */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (configurator.scrollHandle != null) {
            configurator.scrollHandle.setPageNum(currentPage + 1);
        }
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void load(Configurator loading) {
        // The scroll handle is laid out only once a load completes.
        if (pageCount > 0 && configurator.scrollHandle != null) {
            configurator.scrollHandle.destroyLayout();
        }
        configurator = loading;
        pageCount = 0;
        currentPage = 0;
        nightMode = loading.nightMode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configurator != loading) {
                return;
            }
            int pages;
            try (PDDocument document = loading.documentSource.createDocument(getContext())) {
                pages = document.getNumberOfPages();
            } catch (IOException | RuntimeException e) {
                if (loading.onErrorListener != null) {
                    loading.onErrorListener.onError(e);
                } else {
                    Log.e(TAG, "load pdf error", e);
                }
                return;
            }
            pageCount = pages;
            if (loading.scrollHandle != null) {
                loading.scrollHandle.setupLayout(this);
            }
            if (loading.onLoadCompleteListener != null) {
                loading.onLoadCompleteListener.loadComplete(pages);
            }
            jumpTo(loading.defaultPage);
        });
    }

    public class Configurator {
        private final DocumentSource documentSource;
        private boolean enableSwipe = true;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private OnTapListener onTapListener;
        private int defaultPage = 0;
        private boolean swipeHorizontal = false;
        private ScrollHandle scrollHandle;
        private boolean antialiasing = true;
        private int spacing = 0;
        private boolean nightMode = false;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * Kept for rendering, which the stand-in does not do.
         */
        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /**
         * Kept for rendering, which the stand-in does not do.
         */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
