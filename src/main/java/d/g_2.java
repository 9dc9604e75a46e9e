package d;

class g_2 {
}
