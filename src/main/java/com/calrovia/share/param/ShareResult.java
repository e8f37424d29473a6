/*
 * Base result passed back from a share or login action: a numeric result type, the target it
 * concerns, and optionally the shared content and a ShareError. The public fields can be read or
 * written directly. The factories fix the type code: 0 for content, 1 for a content error and 2
 * for pending.
 */
package com.calrovia.share.param;

public class ShareResult {

    public int resultType;

    public int target;

    public int priority;

    public String message;

    /**
     * Starts at -1 because no constructor sets it. priority and message keep Java defaults.
     */
    public int requestCode = -1;

    public ShareContent content;

    public ShareError error;

    /**
     * Only the type is set; target remains 0.
     */
    public ShareResult(int resultType) {
        this.resultType = resultType;
    }

    public ShareResult(int resultType, int target) {
        this.resultType = resultType;
        this.target = target;
    }

    public ShareResult(int resultType, int target, ShareContent content) {
        this.resultType = resultType;
        this.target = target;
        this.content = content;
    }

    public ShareResult(int resultType, int target, ShareContent content, ShareError error) {
        this.resultType = resultType;
        this.content = content;
        this.target = target;
        this.error = error;
    }

    public static ShareResult ofType(int resultType) {
        return new ShareResult(resultType);
    }

    public static ShareResult ofContent(int target, ShareContent content) {
        return new ShareResult(0, target, content);
    }

    public static ShareResult ofContentError(int target, ShareContent content, ShareError error) {
        return new ShareResult(1, target, content, error);
    }

    public static ShareResult ofPending(int target, ShareContent content) {
        return new ShareResult(2, target, content);
    }

    public ShareError getError() {
        return error;
    }

    public void setError(ShareError error) {
        this.error = error;
    }

    public int getResultType() {
        return resultType;
    }

}
