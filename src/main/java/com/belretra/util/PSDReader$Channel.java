package com.belretra.util;

public class PSDReader$Channel {
}
