package com.belretra.util;

public class PSDReader$LayerInfo {
}
