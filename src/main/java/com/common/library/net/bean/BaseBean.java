package com.common.library.net.bean;

import java.io.Serializable;

/**
 * @ Lable com.common.library.net.bean 针对返回数据封装的JAVA bean 文件
 * <p>
 * 基础bean 类
 */
public class BaseBean implements Serializable {
}
