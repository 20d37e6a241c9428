package com.ixsara.educationfuture.activity;

/**
 * 该类是空壳类
 */
public class EmptyPlaceholder {

}
