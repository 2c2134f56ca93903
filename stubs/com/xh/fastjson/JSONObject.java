// Stand-in for the relocated fastjson JSONObject (com.xh.fastjson): a thin subclass of the served
// com.alibaba.fastjson.JSONObject. Not the vendor's code; put, toJSONString and parseObject are inherited.
package com.xh.fastjson;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
}
