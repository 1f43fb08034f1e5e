package com.zallebex.ghorar.libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Small helpers for dialogs, fonts, digits and the files under the storage roots.
 */
public class Utills {

    /**
     * A message dialog with one OK button; with closeActivity the activity finishes once it is
     * dismissed.
     */
    public static void ShowDialog(final Activity activity, String message, final boolean closeActivity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The dismiss listener runs for OK, back and a touch outside alike, so with closeActivity
        // any way of closing finishes the activity.
        dialog.setOnDismissListener(d -> {
            if (closeActivity)
                activity.finish();
        });
        dialog.show();
    }

    /**
     * Returns the index of the first root under which folder can be made and written, else -1.
     */
    public static int checkWriteAbility(String[] roots, String folder) {
        // Roots are tried in order, and the folder is made on each root tried even when its check
        // then fails. Root and folder are joined by plain concatenation, so one of them must carry
        // the separator.
        for (int i = 0; i < roots.length; i++) {
            makeFolder(roots[i] + folder);
            if (checkWriteAbility(roots[i] + folder))
                return i;
        }
        return -1;
    }

    /**
     * True when a file can be created and removed in the folder at path.
     */
    public static boolean checkWriteAbility(String path) {
        try {
            // createTempFile throws when the folder is missing or not writable, which counts as
            // false.
            File test = File.createTempFile("write", ".tmp", new File(path));
            return test.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the file name in folder under the first root that holds it, else null.
     */
    public static File fileExist(String[] roots, String folder, String name) {
        // When several roots hold the file, the first in the array wins.
        for (String root : roots) {
            File f = new File(root + folder, name);
            if (f.exists())
                return f;
        }
        return null;
    }

    /**
     * Overwrites dst; the folder of dst must already exist.
     */
    public static void copy(String src, String dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
        in.close();
    }

    public static void makeFolder(String path) {
        new File(path).mkdirs();
    }

    /**
     * Unpacks the zip zipName that lies in folder into folder.
     */
    public static void unpackZip(String folder, String zipName) throws IOException {
        // Entries are written under folder by their stored names, and existing files of the same
        // name are overwritten.
        ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(folder, zipName)));
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = zis.getNextEntry()) != null) {
            File out = new File(folder, entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // Parent folders are made here because a zip may list a file before its folder entry,
            // or without one.
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            int length;
            // read returns -1 at the end of the current entry, so each file gets just that entry's
            // bytes.
            while ((length = zis.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.close();
            zis.closeEntry();
        }
        zis.close();
    }

    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * A dialog without title or frame showing layout, which fades in when it opens.
     */
    public static Dialog makeAnimatedDialog(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background removes the default window frame, so only the layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated without a parent, so the layout params of its root view are not applied.
        View view = activity.getLayoutInflater().inflate(layout, null);
        dialog.setContentView(view);
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fast_fade_in));
        return dialog;
    }

    /**
     * Sets typeface on view if it is a TextView, and on every TextView beneath it.
     */
    public static void overrideFonts(Context context, View view, Typeface typeface) {
        // A ViewGroup is only walked into; its children get the typeface. The context is not used.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    public static void overrideAllFonts(Context context, View view, Typeface typeface) {
        overrideFonts(context, view, typeface);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the digits of text in the digits of G.Language: Persian for FA, Arabic-Indic for AR,
     * unchanged otherwise.
     */
    public static String ReplaceAdadLocal(String text) {
        char zero;
        if (G.Language.equalsIgnoreCase("FA"))
            zero = '\u06F0';
        else if (G.Language.equalsIgnoreCase("AR"))
            zero = '\u0660';
        else
            return text;
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            result.append(c >= '0' && c <= '9' ? (char) (zero + c - '0') : c);
        }
        return result.toString();
    }
}
