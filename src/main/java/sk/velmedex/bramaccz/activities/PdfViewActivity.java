/*
 * Decodes the base64 text from Helper.readDataFromFile into a PDF in the external cache, renders
 * each page to a bitmap as wide as the screen, and stacks the bitmaps as ImageViews in the pages
 * layout. onCreate saves the file before showPages opens it. Any IOException on the way shows a
 * toast and closes the screen.
 */
package sk.velmedex.bramaccz.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.classes.Helper;

/**
 * Shows the PDF whose base64 the opener wrote to temp.txt, one image per page.
 */
public class PdfViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        String title = getIntent().getStringExtra("title");
        setActionBarTitle(title);

        try {
            // savePdfFromBase64 reports failure by returning false, so a failed save is sent down
            // the same IOException path as a failed open or render.
            if (!Helper.savePdfFromBase64(Helper.readDataFromFile(this), title, this)) {
                throw new IOException("PDF not saved");
            }
            // showPages opens getExternalCacheDir()/<title>.pdf, so it expects the save above to
            // have written the file at that path.
            showPages(new File(getExternalCacheDir() + "/" + title + ".pdf"));
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.pdf_open_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showPages(File file) throws IOException {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor);
        LinearLayout pages = findViewById(R.id.pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // The bitmap keeps the page's aspect ratio at screen width. For example, a 1080 px
            // screen and a 595 x 842 page give 1080 * 842 / 595 = 1528 px high, because integer
            // division drops the fraction.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // A new ARGB_8888 bitmap is transparent, so it is filled white before the page is
            // drawn on it.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();

            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setPadding(0, 8, 0, 8);
            image.setImageBitmap(bitmap);
            pages.addView(image);
        }
        renderer.close();
        descriptor.close();
    }
}
