/*
 * Reads rows of the pages table from a database the caller opens and closes. List queries select
 * only the lengths of content and icon, then load each icon by id, and full content is fetched
 * only for a single page. Values longer than 100000 characters are read as consecutive substr
 * slices and concatenated, keeping each cursor row small.
 */
package sk.velmedex.bramaccz.classes.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseParser {

    private SQLiteDatabase sqLiteDatabase;

    public DatabaseParser(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * Returns the children of parentId ordered by page_order, or an empty list. Indexes 6 and 7
     * are the lengths, so content holds only the marker html when the page has content, and the
     * icon is loaded only when its length is above 0.
     */
    public List<PageObject> getSimplePagesFromIdParent(int parentId) {
        List<PageObject> pages = new ArrayList<>();
        String tbName = "pages";

        String[] args = {
                String.valueOf(parentId)
        };

        // group is backquoted because GROUP is an SQL keyword.
        String[] cols = {"id", "title", "app", "type", "`group`", "color", "length(content)", "length(icon)"};

        Cursor results = sqLiteDatabase.query(tbName, cols, "parent_page_id = ?", args, null, null, "page_order");

        while (results.moveToNext()) {
            PageObject page = new PageObject(
                    results.getInt(0),
                    0,
                    results.getString(1),
                    results.getInt(6) > 0 ? "html" : "",
                    0,
                    results.getString(2),
                    results.getInt(7) > 0 ? getPageIconFromIdPage(results.getInt(0), results.getInt(7)) : "",
                    results.getString(3),
                    results.getInt(4),
                    results.getString(5)
            );

            pages.add(page);
        }

        results.close();

        return pages;
    }

    /**
     * Loads one page with its full content; app, icon and color stay empty. The id must exist;
     * with no row, the getInt calls throw.
     */
    public PageObject getSimplePageFromId(int id) {
        String tbName = "pages";

        String[] args = {
                String.valueOf(id)
        };

        String[] cols = {"id", "title", "type", "length(content)", "`group`"};

        Cursor results = sqLiteDatabase.query(tbName, cols, "id = ?", args, null, null, null);
        results.moveToNext();

        PageObject page = new PageObject(
                results.getInt(0),
                0,
                results.getString(1),
                getPageContentFromIdPage(id, results.getInt(3)),
                0,
                "",
                "",
                results.getString(2),
                results.getInt(4),
                ""
        );

        results.close();

        return page;

    }

    private String getPageContentFromIdPage(int id, int length) {
        StringBuilder result = new StringBuilder();
        String tbName = "pages";

        String[] args = {
                String.valueOf(id)
        };

        if (length <= 100000) {
            String[] cols = {"content"};

            Cursor results = sqLiteDatabase.query(tbName, cols, "id = ?", args, null, null, null);
            results.moveToNext();


            result.append(results.getString(0));
            results.close();
        } else {
            // Large content is read in chunks
            int i = 0;
            // SQLite substr is 1-based and a start of 0 returns one character fewer, so for length
            // 250000 the slices at i = 0, 100000 and 200000 cover characters 1–99999,
            // 100000–199999 and 200000–250000, with no gap or overlap.
            while (i <= length) {
                String[] cols = {"substr(content," + i + ", 100000)"};

                Cursor results = sqLiteDatabase.query(tbName, cols, "id = ?", args, null, null, null);
                results.moveToNext();

                result.append(results.getString(0));

                i += 100000;
                results.close();
            }

        }

        return result.toString();
    }

    /**
     * Same single or chunked read as getPageContentFromIdPage, applied to the icon column.
     */
    private String getPageIconFromIdPage(int id, int length) {
        StringBuilder result = new StringBuilder();
        String tbName = "pages";

        String[] args = {
                String.valueOf(id)
        };

        if (length <= 100000) {
            String[] cols = {"icon"};

            Cursor results = sqLiteDatabase.query(tbName, cols, "id = ?", args, null, null, null);
            results.moveToNext();

            result.append(results.getString(0));
            results.close();
        } else {
            // Large icon data is read in chunks
            int i = 0;
            while (i <= length) {
                String[] cols = {"substr(icon," + i + ", 100000)"};

                Cursor results = sqLiteDatabase.query(tbName, cols, "id = ?", args, null, null, null);
                results.moveToNext();

                result.append(results.getString(0));

                i += 100000;
                results.close();
            }

        }

        return result.toString();
    }
}
