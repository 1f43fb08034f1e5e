/*
 * Runs GalleryActivity and GalleryViewerActivity under Robolectric. A local HTTP server serves the
 * app's own "tm" assets, and the "galleryBase" preference points the viewer at it. The tests cover
 * the grid and a tap on it, a loaded image shared through the FileProvider, and a name the server
 * lacks, which closes the viewer. Each server a test starts is stopped in @After.
 */
package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.InputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private HttpServer server;

    @After
    public void stop() {
        // The grid test starts no server, so the field can still be null here.
        if (server != null) server.stop(0);
    }

    @Test
    public void gridListsTmNamesAndTapOpensViewer() throws Exception {
        GalleryActivity a = Robolectric.setupActivity(GalleryActivity.class);
        String[] names = a.getAssets().list("tm");
        GridView grid = a.findViewById(R.id.grid_view);
        // One cell per file in assets/tm. The next check ensures there is a first cell to tap.
        assertEquals(names.length, grid.getAdapter().getCount());
        assertTrue(names.length > 0);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(names[0], ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
        // Clicking position 0 should start the viewer with that cell's asset name in the "tm"
        // extra.
        grid.performItemClick(cell, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(names[0], next.getStringExtra("tm"));
    }

    private GalleryViewerActivity view(String name) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the preference is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/g/", ex -> {
            byte[] body = new byte[0];
            int code = 404;
            // Dropping the first three characters of the path, "/g/", leaves the asset name, e.g.
            // "/g/g_1.jpg" gives "g_1.jpg". A missing asset leaves the code at 404 with an empty
            // body.
            try (InputStream in = G.context.getAssets().open("tm/" + ex.getRequestURI().getPath().substring(3))) {
                body = in.readAllBytes();
                code = 200;
            } catch (Exception ignored) {
            }
            // A length of -1 tells HttpServer that the response has no body.
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Registering PicassoProvider gives Picasso the context it takes from that provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // commit writes synchronously, so the viewer reads this base when it starts.
        G.preferences.edit().putString("galleryBase", "http://127.0.0.1:" + server.getAddress().getPort() + "/g/").commit();
        GalleryViewerActivity a = Robolectric.buildActivity(GalleryViewerActivity.class,
                new Intent(G.context, GalleryViewerActivity.class).putExtra("tm", name)).setup().get();
        ProgressBar prg = a.findViewById(R.id.progressBar);
        // Waits at most 200 rounds of 50 ms, about ten seconds, until the progress bar leaves or
        // the viewer finishes. The sleep lets the real network thread run, and idleFor runs what
        // it posts to the main looper.
        for (int i = 0; i < 200 && prg.getVisibility() == View.VISIBLE && !a.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return a;
    }

    @Test
    public void viewerShowsServedImageAndSharesItThroughProvider() throws Exception {
        GalleryViewerActivity a = view("g_1.jpg");
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        // A BitmapDrawable shows that the served bytes arrived and were decoded.
        assertTrue(((ImageView) a.findViewById(R.id.fullscreenImage)).getDrawable() instanceof BitmapDrawable);

        // Share saves the image first, which needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.share_but).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent carries the
        // stream uri.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(GalleryViewerActivity.FILE_PROVIDER_AUTHORITY, uri.getAuthority());
        // The test expects the shared file at the external storage root, named by the uri's last
        // segment, and not empty.
        File shared = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void nameTheServerLacksClosesViewer() throws Exception {
        // The server answers 404 for this name, and the viewer then finishes.
        assertTrue(view("missing.jpg").isFinishing());
    }
}
