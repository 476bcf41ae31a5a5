/*
 * Fieldless class; its instances carry no data at all.
 */
package com.solvevio.network;

public class EmptyData {
    //空对象
}
