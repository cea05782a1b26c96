/*
 * Holds one pages row and decides where opening it leads. getIcon and getImage turn base64 PNG
 * text in icon or content, with or without a data-URI prefix, into bitmaps. redirect picks a
 * screen by app, then type, then group; for pdf and youtube pages it first reloads the full
 * content through DatabaseHelper and DatabaseParser, since list-built pages carry only a marker in
 * content.
 */
package sk.velmedex.bramaccz.classes.database;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramaccz.activities.BaseActivity;
import sk.velmedex.bramaccz.activities.CalculatorActivity;
import sk.velmedex.bramaccz.activities.CalculatorListActivity;
import sk.velmedex.bramaccz.activities.GroupListActivity;
import sk.velmedex.bramaccz.activities.HtmlContentActivity;
import sk.velmedex.bramaccz.activities.ListActivity;
import sk.velmedex.bramaccz.activities.PdfViewActivity;
import sk.velmedex.bramaccz.classes.Consts;
import sk.velmedex.bramaccz.classes.Helper;

public class PageObject {

    public int id = 0;
    private int parent_page_id = 0;
    public String title = "";
    public String content = "";
    private int page_order = 0;
    public String type = "";
    private String app = "";
    public String icon = "";
    private int group = 0;
    public String color = "";

    public List<PageObject> childs = new ArrayList<>();

    public PageObject(int id, int parent_page_id, String title, String content, int page_order, String app, String icon, String type, int group, String color) {
        this.id = id;
        this.parent_page_id = parent_page_id;
        this.title = title;
        this.content = content;
        this.page_order = page_order;
        this.type = type;
        this.app = app;
        this.icon = icon;
        this.group = group;
        this.color = color;
    }

    /**
     * Strips the PNG data-URI prefix in place, so repeated calls see plain base64, then decodes
     * it. Returns null when icon is empty, and BitmapFactory returns null for bytes that are not
     * an image.
     */
    public Bitmap getIcon() {
        if (!Helper.isStringEmpty(icon)) {
            icon = icon.replace("data:image/png;base64,", "");
            byte[] decodedByte = Base64.decode(icon, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } else {
            return null;
        }
    }

    /**
     * Like getIcon, but reads content and only for pages whose type is image; the whole content is
     * logged first.
     */
    public Bitmap getImage() {
        Log.i(Consts.APP_TAG, "TYPE - " + this.type + " * CONTENT  - " + this.content);
        if (!Helper.isStringEmpty(this.content) && this.type.equals("image")) {
            content = content.replace("data:image/png;base64,", "");
            byte[] decodedByte = Base64.decode(this.content, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } else {
            return null;
        }
    }

    /**
     * app wins over type: calculator and calc open their activities whatever the type. Otherwise
     * html, pdf and youtube need non-empty content; anything else opens GroupListActivity when
     * group is 1 and ListActivity for other values.
     */
    public void redirect(BaseActivity activity) {
        Intent intent = null;
        switch (this.app) {
            case "calculator":
                intent = new Intent(activity, CalculatorListActivity.class);
                intent.putExtra("id", this.id);
                activity.startActivity(intent);
                break;
            case "calc":
                intent = new Intent(activity, CalculatorActivity.class);
                intent.putExtra("id", this.id);
                intent.putExtra("title", this.title);
                activity.startActivity(intent);
                break;
            default:
                if (type.equals("html") && !Helper.isStringEmpty(content)) {
                    intent = new Intent(activity, HtmlContentActivity.class);
                    intent.putExtra("id", this.id);
                    activity.startActivity(intent);
                } else if (type.equals("pdf") && !Helper.isStringEmpty(content)) {
                    // The marker is replaced by the stored base64 first; the PDF data then goes to
                    // temp.txt without its prefix and only the title travels in the intent,
                    // keeping large data out of the extras.
                    this.getContent(activity);
                    intent = new Intent(activity, PdfViewActivity.class);
                    Helper.writeDataToFile(this.content.replace("data:application/pdf;base64,", ""), activity);
                    intent.putExtra("title", this.title);
                    activity.startActivity(intent);
                } else if (type.equals("youtube") && !Helper.isStringEmpty(content)) {
                    this.getContent(activity);
                    // The reloaded content is used as the address opened by ACTION_VIEW.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.content));
                    activity.startActivity(intent);
                } else {
                    Log.i(Consts.APP_TAG, "GROUP - " + this.group);
                    if (this.group == 1) {
                        intent = new Intent(activity, GroupListActivity.class);
                        intent.putExtra("id", this.id);
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity, ListActivity.class);
                        intent.putExtra("id", this.id);
                        activity.startActivity(intent);
                    }
                }
        }
    }

    /**
     * Opens its own helper, reads the page on the calling thread and closes the helper after the
     * read; only content is overwritten.
     */
    private void getContent(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        final DatabaseParser dbParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        PageObject page = dbParser.getSimplePageFromId(this.id);
        databaseHelper.close();

        this.content = page.content;
    }
}
