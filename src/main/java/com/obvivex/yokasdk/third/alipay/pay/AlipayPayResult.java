package com.obvivex.yokasdk.third.alipay.pay;

import com.obvivex.yokasdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parses the semicolon-separated result string from the payment SDK into resultStatus, result and
 * memo. Each segment is expected as key={value}: the key is the text before the first '=', and the
 * value skips the '=' and '{' and drops the last character, so "resultStatus={9000}" gives key
 * "resultStatus" and value "9000".
 */
public class AlipayPayResult {
    private String result;

    private String resultStatus;

    private String memo;

    public AlipayPayResult(String result) {
        Map<String, String> resultParams = new HashMap<>();
        String[] resultParamsArray = result.split(";");
        // 每段形如 key={value}，去掉花括号后存入
        for (int i = 0; i < resultParamsArray.length; i++) {
            for (int j = 0; j < resultParamsArray[i].length(); j++) {
                if(resultParamsArray[i].charAt(j) == '='){
                    resultParams.put(resultParamsArray[i].substring(0,j), resultParamsArray[i].substring(j+2, resultParamsArray[i].length()-1));
                    if(i == resultParamsArray.length -1){
                        break;
                    }
                    // After a match the inner loop moves straight on to the next segment instead
                    // of scanning further in the current one.
                    i++;
                    j = 0;
                }
            }
        }
        Set<String> keys = resultParams.keySet();
        for (String key : keys) {
            LogUtils.printDebug("AlipayPayResult", "key:" + key + " value:" + resultParams.get(key));
        }
        // Keys missing from the string leave the matching field null.
        resultStatus = resultParams.get("resultStatus");
        this.result = resultParams.get("result");
        memo = resultParams.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
