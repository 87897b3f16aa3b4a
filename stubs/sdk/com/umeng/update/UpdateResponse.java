// Stand-in for the Umeng update SDK: details of an available update. The stand-in never finds
// one, so no instance is ever made.
package com.umeng.update;

public class UpdateResponse {
}
