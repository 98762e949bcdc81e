// Stand-in for the framework's JSON helper: hands on to jackson.
package org.daltenia.ccee.json.jackson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONUtil
{
    static final ObjectMapper s_mapper = new ObjectMapper();

    public static String marshalSimpleObject(Object o)
    {
        try
        {
            return s_mapper.writeValueAsString(o);
        }
        catch (JsonProcessingException ex)
        {
            throw new Error("Could not write JSON: " + ex.getMessage(), ex);
        }
    }

    public static Object unmarshalSimpleObject(String json, Class<?> type)
    {
        try
        {
            return s_mapper.readValue(json, type);
        }
        catch (JsonProcessingException ex)
        {
            throw new Error("Could not read JSON: " + ex.getMessage(), ex);
        }
    }
}
