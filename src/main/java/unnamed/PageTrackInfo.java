/*
 * Holds the current, from, next and source page names for navigation tracking.
 */
package unnamed;

import android.text.TextUtils;

public class PageTrackInfo {
    public String currentPage;
    public String fromPage;
    public String nextPage;
    public String sourcePage;

    public boolean isValid() {
        // Valid needs a non-empty current page plus a non-empty next or from page; e.g. current
        // "home" with only next "detail" passes, while a missing current page fails.
        return (!TextUtils.isEmpty(this.nextPage) || !TextUtils.isEmpty(this.fromPage)) && !TextUtils.isEmpty(this.currentPage);
    }

    public String getFromPage() {
        return this.fromPage;
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public String getNextPage() {
        return this.nextPage;
    }

    public String getSourcePage() {
        return this.sourcePage;
    }

    public void setCurrentPage(String str) {
        this.currentPage = str;
    }

    public void setNextPage(String str) {
        this.nextPage = str;
    }

    public void setSourcePage(String str) {
        this.sourcePage = str;
    }

    @Override
    public String toString() {
        // sourcePage is left out, and null fields print as "null".
        return this.currentPage + "|" + this.fromPage + "|" + this.nextPage;
    }
}
