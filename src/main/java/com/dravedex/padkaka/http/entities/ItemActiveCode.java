/*
 * Response holding only the status inherited from ItemBase.
 */
package com.dravedex.padkaka.http.entities;

public class ItemActiveCode extends ItemBase {
}
