/* Stand-in for the Instagram sign-in kit's paging info of a response (no field is read). */
package com.instagram.instagramapi.objects;

public class IGPagInfo {}
