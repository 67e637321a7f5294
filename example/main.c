/* sum of the numbers above 5 below 10 */
#define LIMIT 10
int add(int a, int b) {
    return a + b;
}
int main() {
    int i;
    int s = 0;
    for (i = 0; i < LIMIT; i++) {
        if (i > 5) {
            s = add(s, i);
        }
    }
    return s;
}
