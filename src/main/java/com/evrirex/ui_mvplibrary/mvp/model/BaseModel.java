package com.evrirex.ui_mvplibrary.mvp.model;

/**
 * MVP 的 Model 基类。
 */
public class BaseModel {
}
