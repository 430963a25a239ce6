package com.alrilix.drio;

/** Holds the product id that HttpFetchThread sends as pid with every server request. */
class Product {
    static byte id = 1;
}
