// Stand-in for the relocated fastjson JSON class (com.xh.fastjson): a thin subclass of the served
// com.alibaba.fastjson.JSON. Not the vendor's code; the static members this SDK calls are inherited.
package com.xh.fastjson;

public abstract class JSON extends com.alibaba.fastjson.JSON {
}
