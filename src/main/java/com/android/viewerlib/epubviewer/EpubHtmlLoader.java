/*
 * Builds a single HTML file for a book by joining the body of every stored page, and lists
 * table-of-contents entries whose anchors point into it. Each page body is wrapped in a div whose
 * id is the page file name with dots removed plus "__", and getChapterList rewrites plain
 * file-name anchors into the same form, so chapter links resolve to those divs. Both methods read
 * through the EpubDatabaseHelper given at construction and close each cursor before returning.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;
import android.database.Cursor;

import com.android.viewerlib.utility.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EpubHtmlLoader {
    private static String logTag = "com.ralvotor.app.epubviewer.EpubHTMLloader";
    private EpubDatabaseHelper dataSource;
    private Context context;
    private String cacheFileName;


    public EpubHtmlLoader(Context context, int bookId, EpubDatabaseHelper db){
        this.context = context;
        this.dataSource = db;
        // Only the hash is used here, not the id/epub/ prefix that getBookFileName adds.
        this.cacheFileName = EpubCacheUtils.hashBookId(Integer.toString(bookId)) ;
    }

    public String buildCachedHtml(){
        // A file already in the storage path is served as is; otherwise the page is built from the
        // database and written into the app cache directory.
        File bookFile = EpubCacheUtils.getExistingFile(context,cacheFileName);
        File htmlPage;
        if(bookFile==null) {
            htmlPage = new File(context.getCacheDir().getAbsolutePath(), cacheFileName);
            //prepare the html pages from all files
            List<PageRecord> pages = new ArrayList<>();
            Cursor cursor = dataSource.queryHtmlPages();
            // No stored pages yields null, not an empty document.
            if(cursor.getCount()==0){
                cursor.close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    pages.add(new PageRecord(
                            Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))),
                            cursor.getString(cursor.getColumnIndex("file_name")),
                            cursor.getString(cursor.getColumnIndex("html"))
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();

            Logger.error(logTag, "Preparing from Db");

            String finalHtml = "";
            for (PageRecord page : pages) {
                String html = page.getHtml();
                // Takes the text after the '>' that closes the first "<body" tag up to "</body>",
                // so "<body class='a'><p>Hi</p></body>" gives "<p>Hi</p>".
                String bodyData = html.substring(html.indexOf(">",html.indexOf("<body") ) + 1, html.indexOf("</body>"));

                // For file name ch1.html the div id is ch1html__.
                String addres = "<div id='" + page.getFileName().replace(".", "") + "__" + "'>" + bodyData + "</div>";

                finalHtml = finalHtml + addres;

            }

            String cachedHtml = "<!DOCTYPE HTML>"
                    + "<html>"
                    + "<head>"
                    + "</head>"
                    + "<body>"
                    + finalHtml
                    + "</body>" + "</html>";
            try {
                // FileWriter replaces any earlier file of the same name; on an IOException null is
                // returned instead of a path.
                BufferedWriter writer = new BufferedWriter(new FileWriter(htmlPage));
                Logger.debugWithTag(logTag,"Got Buffered Writer");

                Logger.debugWithTag(logTag,"Wrote Buffered Writer");
                writer.write(cachedHtml);
                writer.close();
            } catch (IOException e) {
                Logger.error(logTag, "" + e.toString());
                Logger.error(logTag,"Page Creation Failed");
                return null;
            }
        }else{
            htmlPage = bookFile;
            Logger.error(logTag,"Serving HTML from cache");
        }
        return htmlPage.getAbsolutePath();
    }

    /*
    * prepare list of all chapters from table of content
    * */

    public List<ChapterInfo> getChapterList(){
        List<ChapterInfo> toc = new ArrayList<>();
        Cursor cursor = dataSource.queryTocEntries();


        // An empty table of contents returns null rather than an empty list, so callers must
        // handle both.
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        if (cursor.moveToFirst()) {
            do {
                ChapterInfo entry = new ChapterInfo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")))
                        ,cursor.getString(cursor.getColumnIndex("name"))
                        ,cursor.getString(cursor.getColumnIndex("fileName")));

                // Anchors already starting with '#' are kept; others are rewritten, so "ch1.html"
                // becomes "#ch1html__", matching the div ids from buildCachedHtml.
                if(entry.getAnchor().charAt(0) == '#'){
                    toc.add(entry);
                }else{
                    entry.anchor = "#" + entry.getAnchor().replace(".", "") + "__";
                    toc.add(entry);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return toc;
    }

}
