/*
 * Static helpers used across the app: API error reporting, HTML to styled text, fitting a ListView
 * to its rows, a device-derived ID, digit grouping, rounding and storing PDF data. writeDataToFile
 * and readDataFromFile share the fixed app-private file temp.txt, so each write replaces what the
 * next read returns.
 */
package sk.velmedex.bramaccz.classes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.activities.BaseActivity;

public class Helper {

    public static void retroError(Context context, Throwable t) {
        // String.valueOf makes a null message log as the text null instead of throwing.
        Log.d("failure", String.valueOf(t.getMessage()));
        Toast.makeText(context, context.getString(R.string.general_api_error), Toast.LENGTH_SHORT).show();
    }

    public static boolean isStringEmpty(String string){
        // The null test comes first so the later calls cannot throw; text of only spaces counts as
        // content.
        return null == string || string.isEmpty() || string.equals("");
    }

    public static Spanned stripHtml(String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(string);
        }
    }

    public static Spanned fromHtml(String text) {
        if (Helper.isStringEmpty(text)) {
            text = "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Sets the list's height to the sum of its measured rows so it shows every row without
     * scrolling itself, measuring each adapter view against the list's current width. Does nothing
     * when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        int itemHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);

            try {
                // The raw 100 has no mode bits, so MeasureSpec reads it as UNSPECIFIED and each
                // row takes its natural height.
                view.measure(desiredWidth, 100);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

            totalHeight += view.getMeasuredHeight();
            itemHeight = view.getMeasuredHeight();
        }

        // With three rows of 50 px and 2 px dividers the height becomes 150 + 50 + 2 × 2 = 204 px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // One extra item height is added on top of the summed heights and dividers
        params.height = totalHeight + itemHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Seven digits, each one Build field's length modulo 10, follow the 35 prefix, e.g. a
     * 12-character BOARD adds 2. The UUID takes its high bits from that string's hash and its low
     * bits from the hash of Build.SERIAL, so unchanged device fields and serial give the same ID.
     */
    public static String getUniquePsuedoID() {
        // Short ID derived from the lengths of the device information fields.
        // If there are collisions, there will be overlapping data
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        String serial = null;
        try {
            // Read by reflection; any failure, including a null value reaching toString, falls
            // through to the fixed fallback.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Fixed fallback when Build.SERIAL is unavailable
            serial = "serial";
        }

        // Combine the values using the UUID class to create an identifier
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Groups digits via %,d in the default locale, e.g. 1234567 becomes 1,234,567 in an English
     * locale. Text with + goes through BigDecimal and longValue, so +12.9 gives 12; null or
     * unparsable input gives an empty string.
     */
    public static String addSpaces(String str) {
        String formated = "";
        if (str == null) {
            return "";
        }

        try {
            if (str.contains("+")) {
                BigDecimal val = new BigDecimal(str);
                if (str != "" && str != null) {
                    formated = String.format("%,d", val.longValue());
                }
            } else {
                if (str != "" && str != null) {
                    formated = String.format("%,d", Long.parseLong(str));
                }
            }
        } catch (Exception ignore) {
        }

        return formated;
    }

    /**
     * Rounds to precision decimals and groups the integer digits in threes with spaces, with a dot
     * as decimal separator. str must be a valid number, or the BigDecimal constructor throws.
     */
    public static String addSpacesDecimal(String str, int precision) {
        BigDecimal val = new BigDecimal(str);
        String tmp = "";
        if (str != "" && str != null) {
            // A locale may print a comma as decimal separator; it becomes a dot so the checks
            // below find it.
            tmp = String.format("%." + precision + "f", Double.parseDouble(val.toPlainString())).replace(",", ".");
        }

        if (tmp.indexOf(".") < 0) {
            // Precision 0 leaves no dot, so addSpaces groups the integer.
            return addSpaces(tmp);
        }

        // The sign is set aside, so that only digits are grouped.
        String sign = tmp.startsWith("-") ? "-" : "";
        tmp = tmp.substring(sign.length());

        int origLen = tmp.substring(0, tmp.indexOf(".")).length();

        // For 1234567.89 origLen is 7 and splitLen is (7 − 1) / 3 = 2, giving parts 1, 234, 567
        // and the result 1 234 567.89.
        int splitLen = (tmp.substring(0, tmp.indexOf(".")).length() - 1) / 3;

        StringBuilder sb = new StringBuilder();

        if (splitLen > 0) {
            List<String> parts = new ArrayList<>();
            parts.add(tmp.substring(0, origLen - 3 * splitLen));

            for (int i = 0; i < splitLen; i++) {
                parts.add(tmp.substring(parts.get(0).length() + (i * 3), parts.get(0).length() + (i * 3) + 3));
            }

            for (int k = 0; k < parts.size() - 1; k++) {
                sb.append(parts.get(k)).append(" ");
            }

            sb.append(parts.get(parts.size() - 1)).append(tmp.substring(tmp.indexOf(".")));
        }

        // splitLen is 0 exactly when origLen is below 4, so only one of the two branches appends;
        // e.g. 12.50 is returned unchanged.
        if (origLen < 4) {
            sb.append(tmp);
        }

        return sign + sb.toString();
    }

    public static String getVersionString(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Scales by 10^places, rounds half up and scales back: round(3.14159, 2) goes 314.159 → 314 →
     * 3.14.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Writes the decoded PDF to title.pdf in the external cache directory, replacing any old file.
     * I/O errors are printed and return false; malformed base64 throws from Base64.decode instead.
     */
    public static boolean savePdfFromBase64(String base64, String title, BaseActivity activity) {
        File file = new File(activity.getExternalCacheDir() + "/" + title + ".pdf");
        byte[] pdfAsBytes = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream os = new FileOutputStream(file, false)) {
            os.write(pdfAsBytes);
            os.flush();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void writeDataToFile(String data, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("temp.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static String readDataFromFile(Context context) {

        String result = "";

        try {
            InputStream inputStream = context.openFileInput("temp.txt");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line breaks, so multi-line text comes back joined without
                // separators.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                return stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return  result;
    }
}
