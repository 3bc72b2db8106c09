// Stand-in for the screen-recording SDK's issue details sent with a recording.
package com.zoho.quartz.core.model;

public final class IssueInfo {
    public final String email;
    public final String title;
    public final String description;

    public IssueInfo(String email, String title, String description) {
        this.email = email;
        this.title = title;
        this.description = description;
    }
}
