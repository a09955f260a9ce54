/*
 * Immutable report entry with user name, date, title and text, all kept as strings; the date is
 * not parsed.
 */
package com.pelvelio.data.model.tmpmodel;

public class GetReportsByPzn {
    public final String userName;
    public final String date;
    public final String title;
    public final String text;

    public GetReportsByPzn(String userName, String date, String title, String text) {
        this.userName = userName;
        this.date = date;
        this.title = title;
        this.text = text;
    }
}
