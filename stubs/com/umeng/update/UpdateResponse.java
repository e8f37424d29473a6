// Stand-in for the Umeng update SDK: an update offer (the served Umeng jars have no update part).
package com.umeng.update;

public class UpdateResponse {
}
