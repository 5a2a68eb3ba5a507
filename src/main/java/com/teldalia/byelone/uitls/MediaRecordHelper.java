package com.teldalia.byelone.uitls;

/** Created by AudioRecordFragment, which records through its own AudioRecord thread and uses nothing of this. */
public class MediaRecordHelper {
}
