/*
 * Hashes a string with a MessageDigest algorithm whose name is decoded at run time, then turns the
 * digest into a lowercase hex string with two characters per digest byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import strings.decode.StringDecoder2;

public class DigestUtils {
    /**
     * Hex编码摘要
     */
    
    public static final String toHexDigest(String source) throws NoSuchAlgorithmException
    {
        char digits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            // getBytes() uses the platform default charset, so text outside ASCII can hash
            // differently on devices with different defaults.
            byte[] data = source.getBytes();
            byte[] encodedAlgorithm = {(byte) 0x58, 0x1C, 0x29};
            int i;
            MessageDigest md = MessageDigest.getInstance(StringDecoder2.decodeString(encodedAlgorithm, 21));
            md.update(data);
            byte tmp[] = md.digest();          
            int length = tmp.length;
            char hexChars[] = new char[length * 2];    
            int k = 0;                       
            for (i = 0; i < length; i++){         
                byte byte0 = tmp[i];         
                // byte0 is sign-extended to int, but >>> 4 followed by & 0xf still isolates the
                // high nibble; e.g. byte 0xAB gives 'A' here and 'B' on the next line, lowercased
                // to "ab" at the end.
                hexChars[k++] = digits[byte0 >>> 4 & 0xf];  
                hexChars[k++] = digits[byte0 & 0xf];        
            }
            return new String(hexChars).toLowerCase();
        }catch(Exception nae){
            throw nae;
        }
    }

}
