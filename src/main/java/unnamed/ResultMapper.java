package unnamed;

import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

/** A decoded barcode as the map sent on the barcode event stream. */
public final class ResultMapper {
    public static Map<String, Object> toMap(Result result) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", result.getText());
        map.put("format", result.getBarcodeFormat().name());
        map.put("rawBytes", result.getRawBytes());
        return map;
    }
}
