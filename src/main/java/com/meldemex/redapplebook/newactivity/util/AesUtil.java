/*
 * Wraps javax.crypto AES in CBC and ECB modes with PKCS5 padding, and adds Base64 helpers.
 * cbcEncode is the string-level entry: it takes key, IV and input as UTF-8 bytes, runs encodeByCBC
 * and returns the ciphertext as Base64. decodeByCBC reverses encodeByCBC when given the same key
 * and IV bytes, and the ECB pair does the same without an IV. No state is kept, and each call
 * builds a fresh Cipher.
 */
package com.meldemex.redapplebook.newactivity.util;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String ALGORITHM = "AES";
    /**
     * Padding always adds at least one byte, so the ciphertext is the input rounded up to the next
     * 16-byte block: 20 bytes become 32, and 16 bytes also become 32.
     */
    private static final String AES_CBC_PADDING = "AES/CBC/PKCS5Padding";
    private static final String AES_ECB_PADDING = "AES/ECB/PKCS5Padding";

    /**
     * AES使用CBC模式 输入一个字符串返回一个字符串
     * @param input-要加密的字符串
     * @param cbc-向量
     */
    public static String cbcEncode(String cbc, String input) throws Exception {
        System.out.println("------------------AES加密之CBC加密转base64------------------");
        String cbcStr = "YOUR_AES_KEY_PLACEHOLDER_32BYTES";//固定密钥
        byte[] cbcK = cbcStr.getBytes(StandardCharsets.UTF_8);//加密密钥
        // The IV must be exactly 16 bytes after UTF-8 encoding, or cipher.init throws. Sixteen
        // ASCII characters qualify, but each non-ASCII character takes two or more bytes.
        byte[] cbcV = cbc.getBytes(StandardCharsets.UTF_8);// 向量
        byte[] data = input.getBytes(StandardCharsets.UTF_8);// 要加密的数据
        byte[] result = encodeByCBC(cbcK, cbcV, data);
        System.out.println("CBC加密后转Base64的数据：" + Base64.getEncoder().encodeToString(result));
        // 32 ciphertext bytes give a 44-character Base64 string ending in one '=' pad.
        return Base64.getEncoder().encodeToString(result);
    }


    public static String toBase64(String input) throws Exception {
        System.out.println("------------------AES加密之CBC加密转base64------------------");
        // Only Base64-encodes the UTF-8 bytes; no cipher is applied.
        byte[] data = input.getBytes(StandardCharsets.UTF_8);// 要加密的数据
        System.out.println("CBC加密后转Base64的数据：" + Base64.getEncoder().encodeToString(data));
        return Base64.getEncoder().encodeToString(data);
    }



    private static SecretKey getSecretKey( byte[] password ){
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance(ALGORITHM);
            SecureRandom random = new SecureRandom();
            // The seeded random is handed to kg.init, which draws a 256-bit key from it.
            random.setSeed(password);
            kg.init(256, random);  //增加一个量级128，192，256
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("AES获取密钥出现错误,算法异常");
        }
        SecretKey key = kg.generateKey();;//转换为AES专用密钥
        return key;
    }


    /**
     * AES使用CBC模式加密
     * @param cbcK 密钥
     * @param cbcV向量
     * @param data 数据
     * @throws Exception
     */
    public static byte[] encodeByCBC(byte[] cbcK, byte[] cbcV, byte[] data) throws Exception {
        SecretKey key = new SecretKeySpec (cbcK , ALGORITHM); //还原密钥
        Cipher cipher = Cipher.getInstance(AES_CBC_PADDING); // 创建密码器。CBC模式
        IvParameterSpec iv = new IvParameterSpec(cbcV); // 向量
        cipher.init(Cipher.ENCRYPT_MODE, key, iv); //参数1是加密，2是解密
        return cipher.doFinal(data); // 加密数据，返回密文
    }

    /**
     * AES使用CBC模式解密
     * @param cbcK 密钥
     * @param cbcV 向量
     * @param data 数据
     * @throws Exception
     */
    public static byte[] decodeByCBC(byte[] cbcK,byte[] cbcV, byte[] data) throws Exception {
        SecretKey key = new SecretKeySpec (cbcK , ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_CBC_PADDING); // 创建密码器。CBC模式
        IvParameterSpec iv = new IvParameterSpec(cbcV); // 向量
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Key and IV must match those used by encodeByCBC. A mismatch usually ends in a
        // BadPaddingException from doFinal.
        return cipher.doFinal(data); // 解密数据
    }

    /**
     * AES使用ECB模式加密
     *
     * @param ecbK 密钥
     * @param data 数据
     * @throws Exception
     */
    public static byte[] encodeByECB(byte[] ecbK, byte[] data) throws Exception {
        SecretKey key = new SecretKeySpec (ecbK , ALGORITHM); //还原密钥
        Cipher cipher = Cipher.getInstance(AES_ECB_PADDING); // 创建密码器。ECB模式
        // ECB takes no IV, so the same key and data give the same ciphertext on every call.
        cipher.init(Cipher.ENCRYPT_MODE, key); //参数1是加密，2是解密
        return cipher.doFinal(data); // 加密数据，返回密文
    }

    /**
     * AES使用ECB模式解密
     *
     * @param ecbK 密钥
     * @param data 数据
     * @throws Exception
     */
    public static byte[] decodeByECB(byte[] ecbK, byte[] data) throws Exception {
        SecretKey key = new SecretKeySpec (ecbK , ALGORITHM); //还原密钥
        Cipher cipher = Cipher.getInstance(AES_ECB_PADDING); // 创建密码器。ECB模式
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The input length must be a multiple of 16, or doFinal throws IllegalBlockSizeException.
        return cipher.doFinal(data); // 解密数据
    }

    /**
     * 为了统一标记解码
     */
    public static String decodeString(String code) {
        // Flag 0 is android.util.Base64.DEFAULT. Unlike the encoders above, which use
        // java.util.Base64, this call needs the Android runtime, and malformed input throws
        // IllegalArgumentException.
        byte[] decode = android.util.Base64.decode(code, 0);
        // The bytes become text in the platform default charset, while the encoders use UTF-8
        // explicitly.
        return new String(decode);
    }

}
