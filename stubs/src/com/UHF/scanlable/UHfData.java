// Stand-in for the UHF reader SDK's tag store (a device SDK, not on Maven Central): the tag list and
// the EPC-to-index map that the SDK fills while reading. Nothing fills them here.
package com.UHF.scanlable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UHfData {
    public static List<String> lsTagList = new ArrayList<>();
    public static Map<String, Integer> dtIndexMap = new HashMap<>();

    private UHfData() {
    }
}
