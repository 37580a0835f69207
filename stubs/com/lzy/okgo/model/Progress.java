// Stand-in for the OkGo download library's progress report (com.lzy.okgo.model), which Maven Central does not serve.
package com.lzy.okgo.model;

/**
 * Keeps only five of OkGo's Progress fields.
 */
public class Progress {
	public String filePath;
	public long totalSize;
	public long currentSize;
	public long speed; // bytes a second
	public float fraction; // 0 to 1
}
