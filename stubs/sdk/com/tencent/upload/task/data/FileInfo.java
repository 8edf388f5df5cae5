// Stand-in for the Tencent cloud upload SDK: an uploaded file, with the URL it is served at.
package com.tencent.upload.task.data;

public class FileInfo {

    public String url;
}
