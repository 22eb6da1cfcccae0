/* Stand-in for the native pjsua2 engine (org.pjsip.pjsua2, built from pjproject; no registry serves it): only what the app calls. */
package org.pjsip.pjsua2;

/** As the SWIG 3 bindings have it: size() is a long. */
public class CodecInfoVector2 {
    private final java.util.List<CodecInfo> items = new java.util.ArrayList<>();

    public long size() {
        return items.size();
    }

    public CodecInfo get(int i) {
        return items.get(i);
    }

    public void add(CodecInfo info) {
        items.add(info);
    }

    public void delete() {
        items.clear();
    }
}
