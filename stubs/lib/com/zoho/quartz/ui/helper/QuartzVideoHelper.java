// Stand-in for the screen-recording SDK's video helper: no recorder, player, editor or upload service is present.
package com.zoho.quartz.ui.helper;

import com.zoho.quartz.core.model.IssueInfo;
import com.zoho.quartz.core.model.RecordingResult;

public final class QuartzVideoHelper {
    public boolean attachRecordingResult(RecordingResult recordingResult) {
        return false;
    }

    public void startVideoEditorActivity(RecordingResult recordingResult) {
    }

    public void startVideoPlayerActivity(RecordingResult recordingResult) {
    }

    public String uploadRecording(RecordingResult recordingResult, IssueInfo issueInfo) {
        return null;
    }
}
