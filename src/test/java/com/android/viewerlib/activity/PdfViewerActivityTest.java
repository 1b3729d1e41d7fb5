package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.utility.LastReadDocument;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = "{\"status\":false}";
            if (path.equals("/v1/volume/pagemeta/volume_id/77")) {
                StringBuilder pages = new StringBuilder();
                for (int i = 1; i <= 3; i++) {
                    pages.append(i > 1 ? "," : "").append("\"").append(i).append("\":{\"key\":\"pk").append(i)
                            .append("\",\"pagenum\":\"").append(i).append("\",\"levels\":{\"1\":\"").append(base)
                            .append("img/").append(i).append(".png\"},\"clips\":[]}");
                }
                body = "{\"status\":true,\"data\":{" + pages + "}}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
        ViewerSettings.initialize(RuntimeEnvironment.getApplication());
        ViewerSettings.getInstance().setGuestApiBaseUrl(base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private PdfViewerActivity open(boolean preview) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class);
        intent.putExtra("volume_id", "77");
        intent.putExtra("viewer_type", "SD");
        if (preview) intent.putExtra("readingmode", "preview");
        PdfViewerActivity activity = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.getPageCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return activity;
    }

    @Test
    public void volumePagesLoadAndSwipe() throws Exception {
        PdfViewerActivity activity = open(false);
        TextView pageNumber = activity.findViewById(ViewerIds.pageNumber);
        assertEquals(3, activity.getPageCount());
        assertEquals("1 / 3", pageNumber.getText().toString());
        ((ViewPager) activity.findViewById(ViewerIds.ViewPages)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", pageNumber.getText().toString());
    }

    @Test
    public void lastReadsListTheVolumeRead() throws Exception {
        ((ViewPager) open(false).findViewById(ViewerIds.ViewPages)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        LastReadDocument read = ViewerSettings.getInstance().getLastReads(RuntimeEnvironment.getApplication()).get(0);
        assertEquals("77", read.getVid());
        assertEquals(3, read.getLastReadPage());
    }

    @Test
    public void previewShowsOnlyThePreviewPages() throws Exception {
        assertEquals(ImageViewerActivity.PREVIEW_PAGE_COUNT, open(true).getPageCount());
    }
}
