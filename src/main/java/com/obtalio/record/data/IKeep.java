package com.obtalio.record.data;

/* 说明: 为了避免启用混淆导致的 class 型数据模型的字段更改， class 类型的数据模型需要继承此接口 */
public interface IKeep {
}
